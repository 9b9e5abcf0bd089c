/*
 * Pairs an integer result code with its text. A default instance holds 0 and "0", and toString
 * returns the text.
 */
package unnamed;

public class ResultCode

{

	int code = 0;

	String text = "0";

	public ResultCode()

	{

	}

	public ResultCode(int code, String text)

	{

		this.code = code;

		this.text = text;

	}

	public final int getCode()

	{

		return this.code;

	}

	public final String getText()

	{

		return this.text;

	}

	public final String toString()

	{

		return this.getText();

	}

}
