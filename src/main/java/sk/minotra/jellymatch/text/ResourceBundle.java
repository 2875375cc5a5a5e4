package sk.minotra.jellymatch.text;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import sk.minotra.jellymatch.X;

/**
 * The texts of one language: line i of the file is text i, and a backslash-n in a line is a line
 * break.
 */
public class ResourceBundle
{
	private Vector _vTexts = new Vector();

	public ResourceBundle(X midlet, String path)
	{
		try
		{
			InputStream in = ResourceBundle.class.getResourceAsStream(path);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
			{
				_vTexts.addElement(line.replace("\\n", "\n"));
			}
			reader.close();
		}
		catch (Exception e)
		{
			System.out.println("ERROR: " + path);
		}
	}

	public String getHashedString(int i)
	{
		return i < _vTexts.size() ? (String) _vTexts.elementAt(i) : "";
	}
}
