package de.dalmelor.martin.inapp;

/**
 * Stand-in for the maker's in-app billing library (billing is not rebuilt): its error codes.
 */
public enum ErrorCode
{
	BILLING_UNAVAILABLE("In-app billing is not available.");

	private final String errorText;

	ErrorCode(String errorText)
	{
		this.errorText = errorText;
	}

	public String getErrorText()
	{
		return errorText;
	}
}
