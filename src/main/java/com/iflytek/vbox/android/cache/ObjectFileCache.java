/*
 * Saves Serializable objects to the app's private file storage with Java serialization, one file
 * per key named by getFileName. load reads back what save wrote under the same key. Neither method
 * throws: save logs failures through Logger, and load returns null.
 */
package com.iflytek.vbox.android.cache;

import android.content.Context;

import com.iflytek.log.Logger;
import com.ixrivio.speakerapp.ChatApplication;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectFileCache
{
	public static <T extends Serializable> void save (String key, T obj)
	{
		ObjectOutputStream out = null;
		try
		{
			// MODE_PRIVATE without append replaces any existing file, so a second save under key
			// "user" overwrites user.data.
			out = new ObjectOutputStream(ChatApplication.getAppContext()
					.openFileOutput(getFileName(key),
							Context.MODE_PRIVATE));
			out.writeObject(obj);
		} catch (Exception e)
		{
			Logger.getInstance().logException(e);
		} finally
		{
			try
			{
				if (out != null)
					out.close();
			} catch (IOException e)
			{
			}
		}
	}

	/**
	 * Returns null when the file is missing, cannot be read or holds a class that cannot be
	 * deserialized. Callers cast the result themselves.
	 */
	public static Object load (String key)
	{
		Object result = null;
		ObjectInputStream ois = null;
		try
		{
			ois = new ObjectInputStream(ChatApplication.getAppContext()
					.openFileInput(getFileName(key)));
			result = ois.readObject();
		} catch (Exception e)
		{
		} finally
		{
			try
			{
				if (ois != null)
					ois.close();
			} catch (IOException e)
			{
			}
		}
		return result;
	}

	private static String getFileName (String key)
	{
		return key + ".data";
	}
}
