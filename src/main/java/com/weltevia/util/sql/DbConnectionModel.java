package com.weltevia.util.sql;

import java.util.Arrays;

/**
 * Store the information needed to connect to a Database.
 */
public final class DbConnectionModel implements Comparable {
    
    private final static String USERNAME_PATTERN = "\\w+";
    private final static String URL_PATTERN = ".+";
    private final String userName;
    /**
     * A private copy of the array passed to the constructor; getPassword hands out copies, and
     * finalize blanks this array.
     */
    private final char [] password;
    private final String url;
    public final String getUserName() {
        
        return userName;
    }
    
    public final String getUrl() {
        
        return url;
    }

	public DbConnectionModel(){

		this("", new char[0], "");
	}
	
	/**
	 * @throws NullPointerException if any argument is null
	 */
	public DbConnectionModel(
	        final String userName
	        , final char [] password
	        , final String url) {

		if(userName == null) throw new NullPointerException("Username cannot be null");
		if(password == null) throw new NullPointerException("Password cannot be null");
		if(url == null) throw new NullPointerException("URL cannot be null");
        this.userName = userName;
        this.password = Arrays.copyOf(password, password.length);
        this.url = url;

	}
	
    /**
     * Parses "user/password@url". For example "app/pw@jdbc:h2:mem:db" gives user "app", password
     * "pw" and url "jdbc:h2:mem:db". The first '/' and the first '@' are the delimiters. A missing
     * '/' or '@', or an '@' before the '/', makes substring throw StringIndexOutOfBoundsException.
     */
    public DbConnectionModel(final String connectionString){

		this (parseUserName(connectionString)
		        , parsePassword(connectionString)
		        , parseUrl(connectionString)
		);
    }
    
    /**
     * Copy constructor.
     */
    public DbConnectionModel(final DbConnectionModel toCopy){

        // Goes through getPassword, so the copy gets its own password array.
        this(toCopy.getUserName(), toCopy.getPassword(), toCopy.getUrl());
    }
    
    public final char [] getPassword() {
     
        /* Return defensive copy of array. */
        return Arrays.copyOf(password, password.length);
    }
	
	/**
	 * Only the shape is checked: a user name of one or more word characters and a url of at least
	 * one character. The password is not checked, and the null tests never fail because the
	 * constructors reject null.
	 */
	public final boolean isValid() {
		
		boolean userNameValid = (getUserName() != null && getUserName().matches(USERNAME_PATTERN));
		boolean urlValid = (getUrl() != null && getUrl().matches(URL_PATTERN));
		boolean retValue = (userNameValid && urlValid);

		return retValue;
	}
	
    /**
     * Equal exactly when compareTo gives 0, i.e. same url, user name and password, which keeps
     * equals consistent with the ordering and with hashCode.
     */
    public final boolean equals(final Object toTest){

    		if (toTest instanceof DbConnectionModel) {
    		    
    		    final DbConnectionModel connectString = (DbConnectionModel) toTest;
    	        return (compareTo(connectString) == 0);
    		} else return false;
	}
    
    public final int hashCode(){
        
        // Sums the three field hashes; equal models have equal fields, so they hash alike.
        return getUrl().hashCode() + getUserName().hashCode() + Arrays.hashCode(getPassword());
    }
	
	/**
	 * "user@url": the password is left out, so logs and messages never show it.
	 */
	public final String toString(){
		
		return getUserName() + '@' + getUrl();
	}

	private static String parseUserName(final String connectionString) {
		
	    final int indexOfSlash = connectionString.indexOf('/');
		return connectionString.substring(0, indexOfSlash);
	}
	
	private static char [] parsePassword(final String connectionString) {
			
	    final int startIndex = connectionString.indexOf('/') + 1;
	    final int endIndex = connectionString.indexOf('@');
		return connectionString.substring(startIndex, endIndex).toCharArray();
	}

	private static String parseUrl(final String connectionString) {
			
	    final int startIndex = connectionString.indexOf('@') + 1;
		return connectionString.substring(startIndex);
	}	

	/**
	 * Order by database url, user name, then password.
	 */
	public final int compareTo(final DbConnectionModel connectionModel) {
	    
	    final int reviewThis = 0;

	    final int urlComparison = this.getUrl().compareTo(connectionModel.getUrl());
        if (urlComparison != reviewThis) return urlComparison;
        
	    final int usernameComparison = this.getUserName().compareTo(connectionModel.getUserName());
        if (usernameComparison != reviewThis) return usernameComparison;

        final char[] thisPassword = getPassword();
        final char[] thatPassword = connectionModel.getPassword();
        return compareChars(thisPassword, thatPassword);

	}

	/**
	 * Implements natural order of the password strings.
	 * 
	 * @param thisPassword
	 * @param thatPassword
	 * @return
	 */
    private static int compareChars(char[] thisPassword, char[] thatPassword) {

        // Characters are compared pairwise, then lengths decide. "ab" against "abc" gives 2 - 3 =
        // -1, so a password that is a prefix of another sorts first.
        final int rightPasswordLength = thatPassword.length;
        final int leftPasswordLength = thisPassword.length;
	    
	    // Compare pair wise up to length of shortest password.
	    int shortestLength = Math.min(leftPasswordLength, rightPasswordLength);
	    for(int index = 0; index < shortestLength; ++index) {
	        
	        final int passwordComparison = Character.valueOf(thisPassword[index]).compareTo(thatPassword[index]);
            if (passwordComparison != 0) return passwordComparison;
	    }
	    
	    // All character are the same up to the length of the
	    // shortest. Compare lengths.
	    return leftPasswordLength - rightPasswordLength;
    }

    @Override
    protected final void finalize() throws Throwable {

        super.finalize();
        // The array is this model's own copy, so the caller's array is left untouched.
        Arrays.fill(password, ' ');
    }

    @Override
    public final int compareTo(final Object other) {

        // The cast throws ClassCastException for any other type; equals checks the type first and
        // so never reaches this with a foreign object.
        return compareTo((DbConnectionModel) other);
    }

}
