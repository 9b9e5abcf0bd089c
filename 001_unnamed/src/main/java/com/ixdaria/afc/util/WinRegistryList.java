package com.ixdaria.afc.util;

import java.util.Vector;

import unnamed.BinaryEntry;
import unnamed.ExtensionFilter;
import unnamed.NamedStringList;
import unnamed.NameValuePair;
import unnamed.SizedEntry;

public class WinRegistryList extends Vector
{
	private static final int INIT_SIZE = 64;

	public static final String HKEY = "HKEY";
	public static final String SUB_KEY="SUB_KEY";
	public static final String VALUE="VALUE";

	public static final String HKEY_CLASSES_ROOT="HKEY_CLASSES_ROOT";
	public static final String HKEY_CURRENT_CONFIG = "HKEY_CURRENT_CONFIG";
	public static final String HKEY_CURRENT_USER = "HKEY_CURRENT_USER";
	public static final String HKEY_DYN_DATA = "HKEY_DYN_DATA";
	public static final String HKEY_LOCAL_MACHINE="HKEY_LOCAL_MACHINE";
	public static final String HKEY_PERFORMANCE_DATA = "HKEY_PERFORMANCE_DATA";
	public static final String HKEY_PERFORMANCE_NLSTEXT = "HKEY_PERFORMANCE_NLSTEXT";
	public static final String HKEY_PERFORMANCE_TEXT = "HKEY_PERFORMANCE_TEXT";
	public static final String HKEY_USERS="HKEY_USERS";

	public static final String REGISTRY_SEPARATOR = "\\";

	// Public constructors
	public WinRegistryList()
	{
		super(INIT_SIZE, INIT_SIZE);
	}

	public WinRegistryList(int initialCapacity)
	{
		super(initialCapacity, initialCapacity);
	}



	public final void addKeyNodes()
	{
       addNode(HKEY_CLASSES_ROOT);
       addNode(HKEY_CURRENT_USER);
       addNode(HKEY_LOCAL_MACHINE);
       addNode(HKEY_USERS);
       addNode(HKEY_CURRENT_CONFIG);
	}

	//add one hKey node
	private final void addNode(String key){
		NameValuePair nvp = new NameValuePair(key, HKEY);
		add(nvp);
	}

	//add one sub key node

	public final void addNode(String hkey,String subKey,String key){
		NameValuePair st = null;
		if (subKey==null||subKey.equals(""))
			st = new NameValuePair(hkey + WinRegistryList.REGISTRY_SEPARATOR + key, SUB_KEY);
		else
			st = new NameValuePair(hkey + WinRegistryList.REGISTRY_SEPARATOR + subKey + WinRegistryList.REGISTRY_SEPARATOR + key, SUB_KEY);

		add(st);
	}


	public final void addByteNode(String hkey, String subKey,String key, byte[] value){
		BinaryEntry st = new BinaryEntry(hkey + WinRegistryList.REGISTRY_SEPARATOR + subKey + WinRegistryList.REGISTRY_SEPARATOR + key, VALUE, value);
		add(st);
	}

	public final void addStringNode(String hkey, String subKey,String key, String value){
		ExtensionFilter st= new ExtensionFilter(hkey + WinRegistryList.REGISTRY_SEPARATOR + subKey + WinRegistryList.REGISTRY_SEPARATOR + key, VALUE, value);
		add(st);
	}

	public final void addMultiStringNode(String hkey, String subKey,String key, String[] value){
		NamedStringList snl = new NamedStringList(hkey + WinRegistryList.REGISTRY_SEPARATOR + subKey + WinRegistryList.REGISTRY_SEPARATOR + key, VALUE, value);
		add(snl);
	}

	public final void addDwordNode(String hkey, String subKey,String key, long value){
		SizedEntry st = new SizedEntry(hkey + WinRegistryList.REGISTRY_SEPARATOR + subKey + WinRegistryList.REGISTRY_SEPARATOR + key, VALUE, value);
		add(st);
	}

}
