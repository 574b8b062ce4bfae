package hashmap;

public class Variable {
	
	//protected means it can be accessed from this package and child classes.
	protected String name;
	protected double multiplier;
	protected double sommation;
	protected int bit_start;
	protected int bit_length;
	
	//A special function called a constructor. It's the function that is invoked by the 'new' command
	Variable(String name_in, double multiplier_in, double sommation_in, int bit_start_in, int bit_length_in){
		name = name_in;
		multiplier = multiplier_in;
		sommation = sommation_in;
		bit_start = bit_start_in;
		bit_length = bit_length_in;
	}
	
	/*	Getters have the prefix 'get' by convention.
	 * 	They're used to get the value of the variabele.
	 */
	
	public String getName(){
		return name;
	}
	
	public double getMultiplier(){
		return multiplier;
	}
	
	public double getSommation(){
		return sommation;
	}
	
	public int getBit_start(){
		return bit_start;
	}
	
	public int getBit_length(){
		return bit_length;
	}
	
	/**
	 * The end is exclusive. Start 10 with length 4 gives 14, which covers bits 10 to 13 and
	 * matches the end argument of substring.
	 */
	public int getBit_end(){
		//The start + length gives the end bit.
		
		return bit_start + bit_length;
	}
}
