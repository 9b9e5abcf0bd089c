/*
 * Filters file listings to names ending in JW.EXE, compared after upper-casing the name; the
 * directory argument plays no part.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class JwExeFilter implements FilenameFilter
{
	/**
	 * The backup task which created this filter.
	 */
	private final ScheduledTask owner;

	/**
	 * Constructor
	 */
	JwExeFilter( ScheduledTask owner )
	{
		this.owner = owner;
	}
	
	// - interface FilenameFilter ----------------------------------------------------

	public final boolean accept( File path, String name )
	{
		if ( name != null )
		{
			// Any prefix passes and case is ignored, so setupjw.exe matches.
			if ( name.toUpperCase().endsWith( "JW.EXE" ) )
			{
				return true;
			}
		}

		return false;
	}

}
