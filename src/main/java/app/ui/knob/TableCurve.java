/*
 * Maps progress in 0..1 onto positions in a table of values and converts values back to progress.
 * The table holds at least one entry and ascends, as the search in toProgress expects.
 */
package app.ui.knob;

/**
 * Provides a piecewise linear curve through a table of values as overall scaling function
 */
public class TableCurve implements ValueMapper{
	
	public final FloatArrayHolder table;
	public final Point2f range;

	public TableCurve(float[] table)
	{
		this.table = new FloatArrayHolder(table);
		// The range is taken from the first and last entries; an empty array throws here.
		this.range = new Point2f(table[0],table[table.length-1]);
	}
	
	@Override
	public float toValue(float progress) {
		float point = progress;
		// Progress outside 0..1 is clamped first.
		if(point>1){
			point = (float)1;
		}else if(point<0){
			point = (float)0;
		}
		
		FloatArrayHolder table = this.table;		
		int scaledRange = (int)(table.values.length-1);
		float realindex = (float)(scaledRange*point);
		// Progress 1 maps exactly to the last index, which has no next entry, so the last value is
		// returned directly.
		if(realindex>=table.values.length-1){
			return table.values[table.values.length-1];
		}
		
		int index = (int)realindex;
		float fract = realindex-index;
		
		// interpolate between the surrounding table values
	    float alpha = fract;
	    // With table {0,10,40} and progress 0.75: realindex 1.5, index 1, fract 0.5, so entries 10
	    // and 40 are passed with alpha 0.5.
	    float first = app.util.text.input.ParamWriter.interpolate(table.values[(int)(1+realindex)], table.values[index], alpha, table.values[index]);
	    return (float)first;
	}

	@Override
	public float toProgress(float value) {
		FloatArrayHolder table = this.table;
		float[] array = table.values;
		
		if(value>=array[array.length-1]){
			return (float)1;
		}
		if(value<=array[0]){
			return (float)0;			
		}
		
		// find lesser element position index
		int index = 0;
		// The loop stops at the last entry that is not above the value. For value 25 in {0,10,40}
		// it stops at index 1.
		while(index<table.values.length-1 && table.values[index+1]<=value){
			index++;
		}
		// equal values ?
		float fract =  table.values[index+1]!=table.values[index] ? (value-table.values[index])/(table.values[index+1]-table.values[index]) : 0;
		
		float realindex = index+fract;
		// Continuing the example, fract is 15/30 = 0.5, realindex is 1.5, and 1.5/2 gives progress
		// 0.75. A run of equal entries gives fract 0, which avoids dividing by zero.
		return (float)(realindex/(table.values.length-1));
	}

}
