/*
 * A first-in, first-out buffer of downloaded byte chunks shared between threads. append copies
 * data into a new Chunk at the tail, and poll removes from the head. Both keep totalBytes equal to
 * the summed length of the queued chunks, under one lock.
 */
package app.download.buffer;

import java.util.LinkedList;

public class ChunkQueue{
	
	public volatile long totalBytes = 0;
	public volatile LinkedList<Chunk> chunks;
	
	public Object lock = new Object();
	
	public ChunkQueue(){
		chunks = new LinkedList<Chunk>();
	}
	
	public void append(int sourceId, long offset, byte[] data, long length){
		synchronized (lock) { 
			// length must fit in an int and must not exceed data.length, or the array creation or
			// arraycopy throws. The copy lets the caller reuse its buffer.
			int copyLength = (int)length;
			byte[] copy = new byte[copyLength];
			System.arraycopy(data, 0, copy, 0, copyLength);
			chunks.addLast(new Chunk(sourceId, offset, copy, length));
			totalBytes += length;
		}

	}
	public void clear(){
		synchronized (lock) { 
			while(poll() != null);
		}
	}
	public Chunk poll(){
		synchronized (lock) {
			Chunk ret = null;
			if(chunks.size() > 0){
				ret = chunks.removeFirst();
				totalBytes -= ret.length;
			}
			return ret;
		}
	}

	public static class Chunk{
		
		public int sourceId = -1;
		public byte[] data;
		public long offset;
		public long length;
		
		public Chunk(int sourceId, long offset, byte[] data, long length){
			this.sourceId = sourceId;
			this.offset = offset;
			this.data = data;
			this.length = length;
		}
	}
}
