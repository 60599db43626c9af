package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * The program's engine: formats captions and keeps the saved values, a small table of numbers by
 * name, in a record store that is read at start and written back at exit.
 */
public class Localizer extends Engine {
	private static final String STORE = "values";
	private static Hashtable values = new Hashtable();
	
	public static void init() {
		App.engine = new Localizer();
	}
	
	/**
	 * Reads the saved values; a missing store leaves the table empty.
	 */
	public static void load() {
		values = new Hashtable();
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, false);
			byte[] data = store.getRecord(1);
			store.closeRecordStore();
			DataInputStream in = App.createStream(data, 0, data.length);
			for (int i = in.readInt(); i > 0; i--) {
				values.put(in.readUTF(), new Integer(in.readInt()));
			}
		}
		catch (Exception e) {
		}
	}
	
	public static void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(values.size());
			for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
				String key = (String) keys.nextElement();
				out.writeUTF(key);
				out.writeInt(get(key));
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			}
			else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * @return the value saved under key, or 0 if there is none
	 */
	public static int get(String key) {
		Integer value = (Integer) values.get(key);
		return value == null ? 0 : value.intValue();
	}
	
	public static void put(String key, int value) {
		values.put(key, new Integer(value));
	}
	
	/**
	 * Replaces each placeholder {0}, {1}, ... in caption by the argument of that index.
	 * @param missing text for a placeholder that has no argument, or null to leave it as written
	 */
	public String format(String caption, Object[] args, String missing) {
		StringBuffer out = new StringBuffer();
		int start = 0;
		int open;
		while ((open = caption.indexOf('{', start)) != -1) {
			int close = caption.indexOf('}', open);
			if (close == -1) {
				break;
			}
			out.append(caption.substring(start, open));
			int index = -1;
			try {
				index = Integer.parseInt(caption.substring(open + 1, close));
			}
			catch (NumberFormatException e) {
			}
			if (index >= 0 && args != null && index < args.length) {
				out.append(args[index]);
			}
			else if (index >= 0 && missing != null) {
				out.append(missing);
			}
			else {
				out.append(caption.substring(open, close + 1));
			}
			start = close + 1;
		}
		out.append(caption.substring(start));
		return out.toString();
	}
}
