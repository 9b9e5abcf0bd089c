package unnamed;

import java.io.File;
import java.util.ArrayList;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

public class FileFilter
{
    private String uniqueId;
    private String name;
    private String path;
    private String matchMode;

    private boolean accept;
    private boolean defaultMatch;
    private boolean matchParents;
    private boolean matchFiles;
    private ArrayList patterns;
    private static PatternCompiler compiler = new Perl5Compiler();
    private static PatternMatcher matcher = new Perl5Matcher();
    private ArrayList compiledPatterns = new ArrayList(5);

    public FileFilter()
    {
        // Both match flags are false, so this filter is never in scope and evaluate always returns
        // -1.
        this("-1", "Filter", "C:\\", "START_WITH", false, false, false, false, new ArrayList());
    }

    public FileFilter(String name, String path, String matchMode, boolean accept, boolean defaultMatch,
        boolean matchParents, boolean matchFiles, ArrayList patterns)
    {
        // The id is the creation time in milliseconds. Filters created within the same millisecond
        // share an id.
        this(Long.toString(System.currentTimeMillis()), name, path, matchMode, accept, defaultMatch, matchParents,
            matchFiles, patterns);
    }

    public FileFilter(String uniqueId, String name, String path, String matchMode, boolean accept, boolean defaultMatch,
        boolean matchParents, boolean matchFiles, ArrayList patterns)
    {
        this.uniqueId = uniqueId;
        this.name = name;
        this.path = path;
        this.matchMode = matchMode;
        this.accept = accept;
        this.defaultMatch = defaultMatch;
        this.matchParents = matchParents;
        this.matchFiles = matchFiles;
        // The caller's list is kept, not copied. Changing it afterwards does not clear compiled
        // patterns, but setPatterns does.
        this.patterns = patterns;
    }

    public final String getUniqueId()
    {
        return uniqueId;
    }

    public final String getName()
    {
        return name;
    }

    public final void setPath(String path)
    {
        this.path = path;
    }

    public final String getPath()
    {
        return path;
    }

    public final String getMatchMode()
    {
        return matchMode;
    }

    public final boolean isAccept()
    {
        return accept;
    }

    public final boolean isDefaultMatch()
    {
        return defaultMatch;
    }

    public final boolean isMatchParents()
    {
        return matchParents;
    }

    public final boolean isMatchFiles()
    {
        return matchFiles;
    }

    public final void setPatterns(ArrayList patterns)
    {
        this.patterns = patterns;
        // Emptying the cache forces CUSTOM mode to recompile from the new list on the next
        // evaluate.
        compiledPatterns.clear();
    }

    public final ArrayList getPatterns()
    {
        return patterns;
    }

    public final boolean isInScope(File path)
    {
        if (path == null)
            return false;

        // Floppy drives are never in scope.
        if (path.toString().equalsIgnoreCase("a:\\"))
            return false;
        if (path.toString().equalsIgnoreCase("b:\\"))
            return false;

        if (!FileUtil.exists(path))
            return false;

        // With neither flag set, evaluate can never match, so the filter is treated as out of
        // scope.
        if (!matchFiles && !matchParents)
            return false;

        // An empty filter path covers every existing path that passed the checks above.
        if (this.path.equals(""))
            return true;

        // Compare with the path the filter applied to.
        String pathStr = path.toString();
        String filterPath = this.path;
        // On Windows the scope comparison is case-insensitive. Elsewhere it is exact.
        if (SystemInfo.isWindows)
        {
            pathStr = pathStr.toLowerCase();
            filterPath = this.path.toLowerCase();
        }

        // The length clause can never fail once startsWith holds; scope is decided by the
        // separator and parent checks below.
        boolean directMatch = pathStr.startsWith(filterPath) && filterPath.length() <= pathStr.length();

        if (directMatch)
        {
            String filterParentPath = FileUtil.getParentPath(filterPath);
            String pathParentPath = FileUtil.getParentPath(pathStr);

            if (filterParentPath == null || !filterParentPath.equals(pathParentPath))
            {
                // A prefix counts only on a path-component boundary. With filter "c:\data",
                // "c:\data\x" is in scope (index 7 is '\') but "c:\database" is not (index 7 is
                // 'b').
                return filterPath.length() == pathStr.length() || filterPath.endsWith(File.separator)
                    || pathStr.charAt(filterPath.length()) == File.separatorChar;
            }
            else
            {
                // Filter and path share a parent directory, so scope comes from comparing their
                // FileUtil.getBaseFileName values rather than the raw prefix.
                String filterPrefix = FileUtil.getBaseFileName(filterPath);
                String filePrefix = FileUtil.getBaseFileName(pathStr);

                if (filterPrefix != null && filterPrefix.equals(filePrefix))
                    return true;
                else
                    return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Evaluates the path and determines whether to accept or reject it with respect to this filter.
     *
     * @return 0 to accept this path, 1 to reject this path, -1 to indicate that this filter does not apply
     */
    public final int evaluate(File path)
    {
        if (path == null)
            return -1;

        // First check whether a path is within the scope if the filter and then check to see if it is accepted
        // or rejected
        if (!isInScope(path))
            return -1;

        // If it can reach here, it means the filter is applicable.
        boolean isFile = FileUtil.isRegularFile(path);
        boolean isDirectory = path.isDirectory();
        String pathStr = path.getAbsolutePath();

        String fileName = path.getName();

        if (matchMode.equals("CUSTOM"))
        {
            // Defer compilation until it is needed and if it hasn't already been compiled.
            if (compiledPatterns.size() == 0)
            {
                for (int i = 0; i < patterns.size(); i++)
                {
                    String patternStr = (String) patterns.get(i);

                    try
                    {
                        Pattern pattern = compiler.compile(patternStr);

                        // If the pattern compiled, then it is valid.
                        compiledPatterns.add(pattern);
                    }
                    catch (MalformedPatternException mfe)
                    {}

                } // End of for loop
            }

            // Patterns are tried in list order, each against the file name and then the parent
            // chain. The first hit decides, so earlier patterns take precedence.
            for (int i = 0; i < compiledPatterns.size(); i++)
            {
                Pattern pattern = (Pattern) compiledPatterns.get(i);

                // First check to see if any filename part matches the pattern.
                if (matchFiles && isFile && matcher.matches(fileName, pattern))
                {
                    if (accept)
                    {
                        return 0;
                    }
                    else
                    {
                        return 1;
                    }
                }

                // Now check the parent paths for directory matches.
                if (matchParents)
                {
                    File filterPath = new File(this.path);
                    File thisPath = path;

                    // The walk starts at the path itself when it is a directory and climbs toward
                    // the root. It stops before the filter directory, so that directory's own name
                    // is never tested. If the filter path never equals an ancestor, the walk runs
                    // to the root.
                    while (thisPath != null)
                    {
                        // Ignore anything that is a regular file.
                        if (!FileUtil.isRegularFile(thisPath))
                        {
                            // Stop processing if we get to the filter path
                            if (thisPath.equals(filterPath))
                                break;

                            String directoryName = thisPath.getName();
                            if (directoryName != null)
                            {
                                if (matcher.matches(directoryName, pattern))
                                {
                                    if (accept)
                                    {
                                        return 0;
                                    }
                                    else
                                    {
                                        return 1;
                                    }
                                }
                            }
                        }

                        thisPath = thisPath.getParentFile();
                    }
                }
            } // End of for loop

            // Nothing matched, so the opposite result applies by default.
            if (defaultMatch)
            {
                if (accept)
                    return 1;
                else
                    return 0;
            }
            else
            {
                return -1;
            }
        }
        else
        {

            // Non-CUSTOM modes compare plain strings through matchesPattern; no regex is involved.
            for (int i = 0; i < patterns.size(); i++)
            {
                String pattern = (String) patterns.get(i);

                // First check to see if any filename part matches the pattern.
                if (matchFiles && isFile && matchesPattern(fileName, pattern))
                {
                    if (accept)
                    {
                        return 0;
                    }
                    else
                    {
                        return 1;
                    }
                }

                // Now check the parent paths for directory matches.
                if (matchParents)
                {
                    File filterPath = new File(this.path);
                    File thisPath = path;
                    while (thisPath != null)
                    {
                        // Ignore anything that is a regular file.
                        if (!FileUtil.isRegularFile(thisPath))
                        {
                            // Stop processing if we get to the filter path
                            if (thisPath.equals(filterPath))
                                break;

                            String directoryName = thisPath.getName();

                            if (directoryName != null)
                            {
                                if (matchesPattern(directoryName, pattern))
                                {
                                    if (accept)
                                    {
                                        return 0;
                                    }
                                    else
                                    {
                                        return 1;
                                    }
                                }
                            }
                        }

                        thisPath = thisPath.getParentFile();
                    }
                }
            } // End of for loop

            // Nothing matched, so the opposite result applies by default.
            if (defaultMatch)
            {
                if (accept)
                    return 1;
                else
                    return 0;
            }
            else
            {
                return -1;
            }
        }
    }

    private final boolean matchesPattern(String directoryName, String pattern)
    {
        // Name and pattern are compared case-sensitively unless AppConfig.debugMode is set.
        if (AppConfig.debugMode)
        {
            pattern = pattern.toLowerCase();
            directoryName = directoryName.toLowerCase();
        }

        if (matchMode.equals("START_WITH"))
        {
            pattern = StringUtil.stripTrailing(pattern, "*");

            return directoryName.startsWith(pattern);
        }
        else if (matchMode.equals("END_WITH"))
        {
            pattern = StringUtil.stripLeading(pattern, "*");
            return directoryName.endsWith(pattern);
        }
        else if (matchMode.equals("CONTAIN"))
        {
            pattern = StringUtil.stripTrailing(pattern, "*");
            pattern = StringUtil.stripLeading(pattern, "*");

            return directoryName.indexOf(pattern) != -1;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Process the given list of inclusion filters and return the result of the applicable filter with the
     * longest path.
     *
     * @return 0 to accept, 1 to reject, -1 if no filter applies
     */
    public final static int evaluateAll(ArrayList list, File path)
    {
        int returnVal = -1;

        int previousPathLength = 0;

        for (int i = 0; i < list.size(); i++)
        {
            FileFilter filter = (FileFilter) list.get(i);

            int result = filter.evaluate(path);
            int newPathLength = filter.getPath().length();

            if (result != -1)
            {
                // A filter with a longer path overrides the earlier results.
                if (result == 0 && previousPathLength < newPathLength)
                {
                    previousPathLength = newPathLength;
                    returnVal = 0;
                }
                else if (result == 1 && previousPathLength < newPathLength)
                {
                    previousPathLength = newPathLength;
                    returnVal = 1;
                }
            }
        }

        return returnVal;
    }

    public final static boolean isExcluded(ArrayList list, String pathName)
    {
        File path = new File(pathName);
        return isFiltered(list, path);
    }

    /**
     * Returns true as soon as any filter applies, so list order only affects how much work is
     * done.
     */
    public final static boolean isFiltered(ArrayList list, File path)
    {
        boolean returnVal = false;

        // Process each of the filters until one of them should filter this path.

        for (int i = 0; i < list.size(); i++)
        {
            FileFilter filter = (FileFilter) list.get(i);

            if (filter.appliesTo(path))
            {
                returnVal = true;
                break;
            }
        }

        return returnVal;
    }

    public final boolean appliesTo(File path)
    {
        String pathName = path.getAbsolutePath();
        // If absolute path has only 3 characters that means that it is a drive on the file system
        if (SystemInfo.isWindows) // do this check only if the OS is Windows
        {
            // A Windows drive root has exactly three characters, such as "A:\", and floppy roots
            // are excluded here as in isInScope.
            if (pathName.length() == 3)
            {
                char[] pathNameChar = pathName.toCharArray();
                // If first letter is A/a or B/b then this is a floppy drive so return false.
                if (pathNameChar[1] == ':' && pathNameChar[2] == '\\'
                    && (pathNameChar[0] == 'a' || pathNameChar[0] == 'A' || pathNameChar[0] == 'b' || pathNameChar[0] == 'B'))
                    return false;
            }
        }

        // The filter can only apply to a directory path.

        if (FileUtil.isRegularFile(path))
            return false;

        // Compare in lowercase when case-insensitive matching is set.

        if (AppConfig.debugMode)
        {
            pathName = pathName.toLowerCase();
        }

        String filterPathName = this.path;
        
        if (AppConfig.debugMode)
        {
            filterPathName = filterPathName.toLowerCase();
        }

        // If the filter path starts with the specified path then the filter can apply.

        return (pathName.startsWith(filterPathName) || filterPathName.startsWith(pathName))
            && (accept || defaultMatch);
    }

    /**
     * Equality depends on name alone, so two filters with different paths, modes or patterns
     * compare equal if their names match.
     */
    public final boolean equals(Object o)
    {
        if (o == null || !(o instanceof FileFilter))
        {
            return false;
        }

        FileFilter other = (FileFilter) o;

        if (!name.equals(other.name))
        {
            return false;
        }

        return true;
    }

    public final String toString()
    {
        return name;
    }

}
