/*
 * Maps a result-band key to an Android string resource id, picking at random between two variants
 * for each ten-point band key.
 */
package lib;

import com.syterio.R;

public class LanguageLib {

    public static int rand()
    {
        // Math.random is in [0,1), so multiplying by 2 and truncating gives 0 or 1, and the result
        // is 1 or 2 with equal chance.
        return (int)(Math.random() * 2) + 1;
    }
    
    public static int getString(String name){
    	// Unknown names fall back to result_0; a null name throws NullPointerException at the
    	// first equals.
    	int result=R.string.result_0;  	
    	// A value is drawn on every call, but only the banded keys use it: 1 selects the _1
    	// variant and 2 the _2 variant.
    	int i= rand();  
    	if(name.equals("result_0")){
    		result = R.string.result_0;
    	}
    	else if(name.equals("result_minus")){
    		result = R.string.result_minus;
    	}
    	else if(name.equals("result_0_10")){
    		if(i == 1) result = R.string.result_0_10_1;
    		else result = R.string.result_0_10_2;
    	}
    	else if(name.equals("result_10_20")){
    		if(i == 1) result = R.string.result_10_20_1;
    		else result = R.string.result_10_20_2;
    	}
    	else if(name.equals("result_20_30")){
    		if(i == 1) result = R.string.result_20_30_1;
    		else result = R.string.result_20_30_2;
    	}
    	else if(name.equals("result_30_40")){
    		if(i == 1) result = R.string.result_30_40_1;
    		else result = R.string.result_30_40_2;
    	}
    	else if(name.equals("result_40_50")){
    		if(i == 1) result = R.string.result_40_50_1;
    		else result = R.string.result_40_50_2;
    	}
    	else if(name.equals("result_50_60")){
    		if(i == 1) result = R.string.result_50_60_1;
    		else result = R.string.result_50_60_2;
    	}
    	else if(name.equals("result_60_70")){
    		if(i == 1) result = R.string.result_60_70_1;
    		else result = R.string.result_60_70_2;
    	}
    	else if(name.equals("result_70_80")){
    		if(i == 1) result = R.string.result_70_80_1;
    		else result = R.string.result_70_80_2;
    	}
    	else if(name.equals("result_80_90")){
    		if(i == 1) result = R.string.result_80_90_1;
    		else result = R.string.result_80_90_2;
    	}
    	else if(name.equals("result_90_100")){
    		if(i == 1) result = R.string.result_90_100_1;
    		else result = R.string.result_90_100_2;
    	}

    	return result;
    }
}
