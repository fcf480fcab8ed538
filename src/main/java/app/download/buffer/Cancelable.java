/*
 * Lets a running task be asked whether it was cancelled.
 */
package app.download.buffer;

public interface Cancelable {
	
	public boolean isCancelled();
}
