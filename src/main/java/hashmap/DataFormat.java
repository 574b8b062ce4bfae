package hashmap;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class DataFormat {
	
	List<Variable> variables = new ArrayList<Variable>();

	/**
	 * Each line is name,bit_start,bit_length,multiplier,sommation. A line with fewer fields, or a
	 * bad number, throws uncaught. A missing file leaves the list empty.
	 */
	public DataFormat(String path){
		//open file and initialize buffer reader, closed after reading
		try(BufferedReader br = new BufferedReader(new FileReader(path))){
			String str;
			while ((str = br.readLine()) != null){
				//seperate variables in the string by ','
				String[] input = str.split(",");
				
				String name = input[0];
				int bit_start = Integer.parseInt(input[1]);
				int bit_length = Integer.parseInt(input[2]);
				double multiplier = Double.parseDouble(input[3]);
				double sommation = Double.parseDouble(input[4]);
				
				//save data in a list
				variables.add(new Variable(name, multiplier, sommation, bit_start, bit_length));
			}
		}
		catch (FileNotFoundException e) {
			System.out.println("FILE '" + path + "' NOT FOUND");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The iterator runs over the live list, not a copy.
	 */
	public ListIterator<Variable> getIterator(){
		//return the listIterator so we can iterate the list from outside this object
		return variables.listIterator();
	}
}
