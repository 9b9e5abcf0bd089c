package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil
{

	/**
	 * @param date Java Date object containing the numeric date
	 * @param pattern format in which the String representation of the date
	 * will be constructed. Examples: yyyy/MM/dd, yyyy-MM-dd yyyyMMdd
	 * @return String representing the date
	 */
	public static final String formatDate( final Date date, final String pattern, final Locale loc )
	{
		if ( date == null )
			return "";

		final DateFormat 		 df = DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.SHORT, loc );
		final SimpleDateFormat sf = (SimpleDateFormat) df;
		sf.applyPattern( pattern );
		final TimeZone tz = TimeZone.getDefault();
		sf.setTimeZone( tz );
		sf.setCalendar( new GregorianCalendar( tz ) );
		return sf.format( date );
	}

	/**
	 * @param date Java Date object containing the numeric date
	 * @param pattern format in which the String representation of the date
	 * will be constructed. Examples: yyyy/MM/dd, yyyy-MM-dd yyyyMMdd
	 * @return String representing the date
	 */
	public static final String formatDateInZone( final Date date, final String pattern, final Locale loc, final TimeZone tz )
	{
		if ( date == null )
			return "";

		final DateFormat 		 df = DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.SHORT, loc );
		final SimpleDateFormat sf = (SimpleDateFormat) df;
		sf.applyPattern( pattern );
		sf.setTimeZone( tz );
		sf.setCalendar( new GregorianCalendar( tz ) );
		return sf.format( date );
	}

	/**
	 * @return the instant in time expressed as a string
	 */
	public static final String timestamp()
	{
		Calendar instance = Calendar.getInstance();

		int year  =  instance.get( Calendar.YEAR );
		int month = (instance.get( Calendar.MONTH ) + 1);
		int day   =  instance.get( Calendar.DAY_OF_MONTH );
		int hour  =  instance.get( Calendar.HOUR_OF_DAY );
		int min   =  instance.get( Calendar.MINUTE );
		int sec   =  instance.get( Calendar.SECOND );

		return 	 "[" + Integer.toString( year ) + "/" + (month < 10 ? "0" : "" ) + Integer.toString( month ) + "/" + (day < 10 ? "0" : "") + Integer.toString( day ) + " " +
						 (hour < 10 ? "0" : "") + Integer.toString( hour ) + ":" + (min < 10 ? "0" : "") + Integer.toString( min ) + ":" + (sec < 10 ? "0" : "") + Integer.toString( sec ) + "]";
	}

	/**
	 * @return the instant in time expressed as a string, the prefix of log lines
	 */
	public static final String getTimestamp()
	{
		return timestamp();
	}

	public static final String currentTimestamp()
	{
		return timestamp();
	}

	public static final String formatNow()
	{
		return timestamp();
	}

	public static final String getCurrentTimeString()
	{
		return timestamp();
	}

	public static final String getCurrentDateTimeString()
	{
		return timestamp();
	}

	public static final String getLogPrefix()
	{
		return timestamp();
	}

	public static final String getTimePrefix()
	{
		return timestamp();
	}

	/**
	 * @return the date as yyyy/MM/dd HH:mm:ss
	 */
	public static final String formatDate( final Date date )
	{
		return formatDate( date, "yyyy/MM/dd HH:mm:ss", Locale.getDefault() );
	}

	public static final String formatDate( final Date date, final String pattern, final Locale loc, final TimeZone tz )
	{
		return formatDateInZone( date, pattern, loc, tz );
	}

	public static final String format( final Date date, final String pattern )
	{
		return formatDate( date, pattern, Locale.getDefault() );
	}

	public static final String format( final Date date, final String pattern, final Locale loc )
	{
		return formatDate( date, pattern, loc );
	}

	/**
	 * @param text String representation of a date
	 * @param pattern format of the text, e.g. yyyyMMddHHmmssSSS
	 * @return the date, or null if the text does not match the pattern
	 */
	public static final Date parseDate( final String text, final String pattern )
	{
		return parseDate( text, pattern, Locale.getDefault() );
	}

	public static final Date parseDate( final String text, final String pattern, final Locale loc )
	{
		final SimpleDateFormat sf = new SimpleDateFormat( pattern, loc );
		sf.setTimeZone( TimeZone.getDefault() );
		try
		{
			return sf.parse( text );
		}
		catch ( ParseException e )
		{
			return null;
		}
	}

	/**
	 * @return the time zone as it is stored in the user profile, e.g. GMT+08:00 (HKT)
	 */
	public static final String formatTimeZone( final TimeZone tz )
	{
		return formatOffset( tz.getRawOffset() ) + " (" + tz.getDisplayName( tz.inDaylightTime( new Date() ), TimeZone.SHORT, Locale.US ) + ")";
	}

	/**
	 * @param id a time zone of the user profile, e.g. GMT+08:00 (HKT), or a time zone ID
	 */
	public static final TimeZone getTimeZone( final String id )
	{
		final int end = id.indexOf( ' ' );
		return TimeZone.getTimeZone( end == -1 ? id : id.substring( 0, end ) );
	}

	/**
	 * @return the time zones a user can choose, e.g. GMT+08:00 (HKT), from the table of abbreviations
	 */
	public static final Collection getTimeZones()
	{
		final ArrayList zones = new ArrayList();
		for ( int i = 0; i < zoneAbbreviations.length; i++ )
		{
			final String offset = formatOffset( (i - 11) * 3600000 );
			for ( int j = 0; j < zoneAbbreviations[i].length; j++ )
			{
				final String zone = offset + " (" + zoneAbbreviations[i][j] + ")";
				if ( !zones.contains( zone ) )
					zones.add( zone );
			}
		}
		return zones;
	}

	private static final String formatOffset( final int millis )
	{
		final int minutes = Math.abs( millis ) / 60000;
		final int hour = minutes / 60;
		final int min = minutes % 60;
		return "GMT" + (millis < 0 ? "-" : "+") + (hour < 10 ? "0" : "") + Integer.toString( hour ) + ":" + (min < 10 ? "0" : "") + Integer.toString( min );
	}

	/**
	 * @return the seconds split into { hours, minutes, seconds }
	 */
	public static final int[] toHoursMinutesSeconds( final long seconds )
	{
		return new int[] { (int) (seconds / 3600), (int) (seconds % 3600 / 60), (int) (seconds % 60) };
	}

	/**
	 * @param month the month, 1 to 12
	 * @return the number of days of the month in the year
	 */
	public static final int binomial( final int month, final int year )
	{
		final Calendar calendar = new GregorianCalendar( year, month - 1, 1 );
		return calendar.getActualMaximum( Calendar.DAY_OF_MONTH );
	}


  /**
	 * Common time zone abbreviations, grouped by UTC offset
	 * from -11:00 to +12:00.
	 */
	public static final String[][] zoneAbbreviations = new String[][]
  {
		{
			"WST", 	// [-11:00] - West Samoa Time
			"NUT",	// [-11:00] - Niue Time
			"SST",	// [-11:00] - Samoa Standard Time			
		},
		{
			"HADT", // [-10:00] - Hawaii-Aleutian Island Daylight Time
			"HST",  // [-10:00] - Hawaii-Aleutian Island Standard Time
	    "TKT",  // [-10:00] - Tokelau Time
	    "HST",  // [-10:00] - Hawaii Standard Time
	    "CKT",  // [-10:00] - Cook Island Time
	    "TAHT"  // [-10:00] - Tahiti Time	    
		},
		{
			"AKDT", // [-9:00] - Alaska Daylight Time
			"GAMT", // [-9:00] - Gambier Time
		},
		{
			"PST", // [-8:00]  - Pacific Standard Time
			"PDT", // [-8:00]  - Pacific Daylight Time
		},
		{
			"MST", // [-7:00]  - Mountain Standard Time
			"MDT", // [-7:00]  - Mountain Daylight Time			
		},
		{
			"CST", // [-6:00]  - Central Standard Time
			"CDT", // [-6:00]  - Central Daylight Time
			"EAST",// [-6:00]  - Easter Island Standard Time
			"GALT",// [-6:00]  - Galapagos Time
		},
		{
			"EST",     // [-5:00]   - Eastern Standard Time
		  "EDT",     // [-5:00]   - Eastern Daylight Time
		  "COT",     // [-5:00]   - Colombia Time
		  "ECT",     // [-5:00]   - Ecuador Time
		  "CDT",     // [-5:00]   - Cuba Daylight Time
		  "PET",     // [-5:00]   - Peru Time
		  "ACT",     // [-5:00]   - Acre Time
		  "GMT-05:00"// [-5:00]
		},
		{
			"AST",  // [-4:00]   - Atlantic Standard Time
			"PYT",  // [-4:00]   - Paraguay Time
			"VET",  // [-4:00]   - Venezuelan Standard Time
			"AMT",  // [-4:00]   - Amazon Time 
			"GYT",  // [-4:00]   - Guyana Time
			"ADT",  // [-4:00]   - Atlantic Daylight Time
			"BOT",  // [-4:00]   - Bolivia Time
			"AMT",  // [-4:00]   - Amazon Time
			"CLT",  // [-4:00]   - Chile Time
			"FKT"   // [-4:00]   - Falkland Islands Time				
		},
		{
			"ART", // [-3:00]   - Argentina Time
			"GFT", // [-3:00]   - French Guiana Time
			"BRT", // [-3:00]   - Brasilia Time
			"WGST",// [-3:00]   - West Greenland Summer Time
			"PMDT",// [-3:00]   - Pierre & Miquelon Daylight Time
			"UYT", // [-3:00]   - Uruguay Time
			"SRT"  // [-3:00]     - Suriname Time
		},
		{
			"FNT", // [-2:00]   - Fernando De Noronha Time
			"GST", // [-2:00]   - South Georgia Standard Time
		},
		{
			"EGST",// [-1:00] - East Greenland Summer Time
			"AZOST",//[-1:00] - Azores Summer Time
			"CVT",  //[-1:00]   - Cape Verde Time
				"EGT",  //[-1:00]   - East Greenland Time
		},
		{
			"GMT",   // [00:00]  - Greenwich Mean Time
			"WET",   // [00:00]  - Western European Time
			"WEST",  // [00:00]  - Western European Summer Time
			/* [01:00] */
			"IST",   // [00:00]  - Irish Summer Time
			"BST",   // [00:00]  - British Summer Time
			"UTC",    // [00:00]  - Universal Coordinated Time						
		},
		{
			"CET",   // [01:00]  - Central European Time
			"WAT",   // [01:00]  - West Africa Time
			"CEST",  // [01:00]  - Central European Summer Time
		},
		{
			"EEST",  // [02:00]  - Eastern European Summer Time
			"CAT",   // [02:00]  - Central African Time
			"SAST",  // [02:00]  - South African Standard Time
			"EET",   // [02:00]  - Eastern European Time
			"IDT",   // [02:00]  - Israel Daylight Time
		},
		{
			"EAT",   // [03:00]   - East Africa Time
		  "AST",   // [03:00]   - Arabia Standard Time
		  "ADT",   // [03:00]   - Arabia Daylight Time
		  "MSD",    // [03:00]   - Moscow Summer Time
		},
		{ /* [04:00] */
		  "AQTST", // [04:00]   - Aqtau Summer Time, Kazakhstan (defunct)
		  "AZST",  // [04:00]   - Azerbaijan Summer Time (defunct)
		  "GST",   // [04:00]   - Gulf Standard Time
		  "GEST",  // [04:00]  - Georgia Summer Time
		  "AMST",  // [04:00]  - Armenia Summer Time (defunct)
		  "SAMST", // [04:00]  - Samara Summer Time (defunct)
		  "SCT",   // [04:00]  - Seychelles Time
		  "MUT",   // [04:00]   - Mauritius Time		
		  "RET"    // [04:00]   - Reunion Time
	  },
		{
		  "TMT",  // [05:00]    - Turkmenistan Time		
		  "KGST", // [05:00]    - Kyrgyzstan Time (defunct)
			"TJT",  // [05:00]    - Tajikistan Time		
			"PKT",  // [05:00]    - Pakistan Time
			"UZT",  // [05:00]    - Uzbekistan Time					
			"YEKST",// [05:00]    - Yekaterinburg Summer Time (defunct)
		  "IOT",  // [05:00]    - Indian Chagos Time	
		  "TFT",  // [05:00]    - [French] Southern [and] Antarctic Islands Time
		  "MVT"   // [05:00]    - Maldives Time
	  },
	  {
		  "MAWT", // [06:00] -   Mawson Time (Antarctica)
			"ALMST",// [06:00]   - Alma-Ata Summer Time (defunct)
	    "LKT",  // [06:00]     - Lanka Time
		  "BDT",  // [06:00]     - Bangladesh Time
		  "NOVST",// [06:00] - Novosibirsk Summer Time (defunct)
		  "BTT"   // [06:00] - Bhutan Time		 	  
	  },	  
	  {
	    "ICT",  // [07:00]     - Indochina Time
	    "JAVT", // [07:00]    - Java Time
	    "KRAST",// [07:00] - Krasnoyarsk Summer Time (defunct)
	    "CXT"   // [07:00] - Christmas Island Time
    },
    {
			"HKT",  // [08:00] - Hong Kong Time
			"CST",  // [08:00] - China Standard Time
			"BNT",  // [08:00] - Brunei Time
			"WST",  // [08:00] - Western Standard Time
			"IRKST",// [08:00] - Irkutsk Summer Time (defunct)
			"MYT",  // [08:00] - Malaysia Time
			"PHT",  // [08:00] - Philippine Time
			"SGT",  // [08:00] - Singapore Time
			"BORT", // [08:00] - Borneo Time
			"ULAT"  // [08:00] - Ulaanbaatar Time						
		},
		{
			"JAYT",  // [09:00]  - Jayapura Time
			"KST",   // [09:00]   - Korea Standard Time
			"JST",   // [09:00]   - Japanese Standard Time
			"YAKST", // [09:00] - Yakutsk Summer Time (defunct)
			"PWT"    // [09:00] - Palau Time			
		},
		{
			"EST",   // [10:00]     - Eastern Standard Time
			"DDUT",  // [10:00]    - Dumont D'urville Time
			"VLAST", // [10:00]  - Vladivostok Summer Time (defunct)
			"ChST",  // [10:00]   -  Chamorro Standard Time
			"PGT",   // [10:00]   - Papua New Guinea Time
			"TRUT",  // [10:00]   - Truk Time
		},
		{
			"MAGST",// [11:00]  - Magadan Summer Time (defunct)
			"VUT",  // [11:00]  - Vanuatu Time			
			"SBT",  // [11:00]  - Solomon Islands Time
			"KOST", // [11:00]  - Kosrae Time
			"NCT",  // [11:00]  - New Caledonia Time
			"PONT"  // [11:00]  - Pohnpei Time
		},
		{
	    "NZST", // [12:00] New Zealand Standard Time
	    "ANAST",// [12:00] Anadyr Summer Time (defunct)
	    "PETST",// [12:00] Kamchatka Summer Time (defunct)
	    "FJT",  // [12:00] Fiji Time
	    "TVT",  // [12:00] Tuvalu Time
	    "MHT",  // [12:00] Marshall Islands Time
	    "NRT",  // [12:00] Nauru Time
	    "GILT", // [12:00] Gilbert Island Time
	    "WAKT", // [12:00] Wake Time
	    "WFT"   // [12:00] Wallis and Futuna Time
    }
	};


}
