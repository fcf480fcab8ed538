/*
 * Tracks one byte range of a section. It holds start, an end that is -1 when unknown, the finish
 * point reached so far, and the current position. serialize and the String constructor round-trip
 * five comma-separated fields. position is not stored, so a parsed spec restarts at finish.
 */
package app.download.range;

import app.device.info.Log2;
import a.b.a.b.a.a.Ranges.Range;
import a.b.a.b.e.Section;

/**
 * A range of a section that serializes to and from comma-separated fields.
 */
public class RangeSpec {

	public static String SEPARATOR = ",";

	public boolean valid = true;
	public int index = -1;
	public int slot = -1;
	
	public volatile long start;
	public volatile long end;
	public volatile long finish;
	public volatile long position;

	public volatile boolean closed = false;
	public Section section;


	public RangeSpec(Section section, long start, long finish, long position, long end) {

		this.section = section;
		this.start = start;
		this.end = end;
		this.finish = finish;
		// Keeps position from lagging finish. For example, finish 500 and position 300 give 500.
		this.position = Math.max(finish, position);
	}

	public RangeSpec(Section section, String spec) {

		this.section = section;
		
		String[] rt = spec.split(SEPARATOR);
		// Any field count other than five marks the spec invalid and leaves index and slot at -1.
		// Non-numeric fields throw NumberFormatException.
		if(rt == null || rt.length != 5){
			Log2.log("halley-downloader-DataSection","new BDRange(String) pattern fail.");
			this.valid = false;
			return;
		}

		this.index = Integer.valueOf(rt[0]);
		this.slot = Integer.valueOf(rt[1]);
		this.start = Long.valueOf(rt[2]);
		this.finish = Long.valueOf(rt[3]);
		this.position = this.finish;
		this.end = Long.valueOf(rt[4]);
	}

	public long remaining(long sectionRemain) {

		// For example, end 1000 and position 400 give 600. When end is -1, the caller's section
		// remainder takes the place of end.
		long ret = (end != -1 ? end : sectionRemain) - position;

		return ret;
	}
	//if range end == -1, section rest length don't know. return infinity range.
	public Range nextRange(int preferSize, boolean needAbsoluteStart) {

		long rangeEnd = end;

		// A preferSize of zero or less keeps end unchanged.
		if(preferSize > 0){
			
			if(end == -1){
				rangeEnd = position + preferSize;
				
			}else {
				// For example, with position 100 and end 1000, preferSize 300 gives the range 100
				// to 400. preferSize 2000 gives end -1 (open-ended), unless needAbsoluteStart
				// keeps 1000.
				if(preferSize < end - position){
					rangeEnd = position + preferSize;
				}else if(!needAbsoluteStart){
					rangeEnd = -1;
				}
			}
		}

		Range ret = new Range(this.position, rangeEnd);
		return ret;
	}

	public String serialize(){

		StringBuilder builder = new StringBuilder();
		builder.append(this.index);
		builder.append(SEPARATOR);
		builder.append(this.slot);
		builder.append(SEPARATOR);
		builder.append(this.start);
		builder.append(SEPARATOR);
		builder.append(this.finish);
		builder.append(SEPARATOR);
		builder.append(this.end);
		
		return builder.toString();
	}

	@Override
	public String toString(){

		StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append(this.index);
		builder.append(SEPARATOR);

		builder.append(this.slot);
		builder.append(SEPARATOR);

		builder.append(this.start);
		builder.append(SEPARATOR);

		builder.append(this.finish);
		builder.append(SEPARATOR);

		builder.append(this.position);
		builder.append(SEPARATOR);

		builder.append(this.end);
		builder.append("]");

		return builder.toString();
	}
}
