package com.bratavik.server.performance;

/**
 * Holds a name, a driver and a URL as given; the constructor does no checks, so any of them may be
 * null.
 */
public class DatabaseElement {
    private String _name;
    private String _driver;
    private String _url;
    /**
	 * Constructor for DatabaseElement.
	 */
    public DatabaseElement(String name, String driver, String url) {
        _name = name;
        _driver = driver;
        _url = url;
    }

    /**
	 * Returns the _name.
	 * @return String
	 */
    public String getName() {
        return _name;
    }

    /**
	 * Returns the _driver.
	 * @return String
	 */
    public String getDriver() {
        return _driver;
    }

    /**
	 * Returns the _url.
	 * @return String
	 */
    public String getUrl() {
        return _url;
    }
}
