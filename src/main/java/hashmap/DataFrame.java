package hashmap;

import java.util.HashMap;
import java.util.ListIterator;

public class DataFrame {
	
	HashMap content = new HashMap();
	
	public DataFrame(String data, DataFormat dataf){
		//DataFrame now has an hashmap we can search
		unpack(data, dataf);
	}
	public DataFrame(int[] data, DataFormat dataf){
		//DataFrame now has an hashmap we can search
		String dataS = "";
		for(int bit : data){
			dataS += bit;
		}
		unpack(dataS, dataf);
	}
	
	protected void unpack(String data, DataFormat dataf){
		ListIterator<Variable> it =  dataf.getIterator();
		Variable v = null;
		String value_s;
		int value_i;
		double value_d;
		
		//Iterate the list in variables from dataf
		while (it.hasNext()){
			//v = variabele (current)
			v = it.next();
            // End is exclusive. Example: "1010" with multiplier 0.5 and sommation -1 gives
            // 10*0.5-1 = 4.0. A field of 32 bits starting with 1 overflows parseInt and throws.
            value_s = data.substring(v.getBit_start(),v.getBit_end());
            value_i = Integer.parseInt(value_s,2);
            value_d = v.getMultiplier() * value_i + v.getSommation();
			
			//save the value in the hashmap under the variable's name
			content.put(v.getName(),value_d);
		}
		
	}
	
	/**
	 * Returns null for names that are not in the format.
	 */
	public Double get(Object key){
		//Look for a value using the given key
		return (Double) content.get(key);
	}
	
}
