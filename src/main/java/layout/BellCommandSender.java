/*
 * Sends one command to the bell on its own thread over the widget's connected socket, adding a
 * carriage return, then closes the socket; failures are only logged.
 */
package layout;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.UnknownHostException;

class BellCommandSender implements Runnable {
	final NewAppWidget widget;
	final String message;
	BellCommandSender(NewAppWidget owner, String message) {
		widget = owner;
		this.message = message;
	}
	@Override public void run() {// connected socket created after SocketConnector thread & join
		try {
			try {
				// A one-second linger lets close() wait for the command bytes to go out.
				widget.socket.setSoLinger(true, 1);
				PrintWriter output = new PrintWriter(new BufferedWriter(new OutputStreamWriter(widget.socket.getOutputStream())), true);
				output.print(message + "\r");
				// print() bypasses auto-flush, so this flush is what actually sends the data.
				output.flush();
				output.close();
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {// socket has to be closed inside this thread
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				try {
					widget.socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (NullPointerException e1) {
					e1.printStackTrace();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
