/*
 * Models one cached file as a name, version, size, radio type, prefix flag and path, and builds
 * such entries either by parsing a file name or from explicit values. fromFileWithLength cuts the
 * file name at namePattern, strips an optional prefix, then splits the rest into name and version,
 * or type, name and version; each failed check is logged and yields null. The tagged flag decides
 * which path accessors may be called: getRawPath needs it set, while getBaseName and getTag need
 * it clear. The message table and namePattern are filled by the static blocks at class load,
 * before any factory runs. equals and hashCode cover every field except size and session.
 */
package com.fenbetia;

import java.io.File;
import java.util.Comparator;
import java.util.regex.Pattern;

/**
 * Represents a record in the local cache.
 *
 */

public final class CacheEntry {
    /**
     * Shared CacheEntryOrder instance, assigned in the second static block.
     */
    public static Comparator<CacheEntry> comparator;
    public static int count;
    /**
     * Compiled in the second static block; only the first piece of a split by it is used, as the
     * name-and-version text.
     */
    private static final Pattern namePattern;
    private final String name;
    private final int version;
    private final long size;
    private final RadioType type;
    private final boolean prefixed;

    /**
     * Splits an untagged path at the space that createWithSuffix puts between base path and tag.
     */
    private final static Pattern spacePattern = Pattern.compile(" ");
    private final static Pattern emptyPattern = Pattern.compile("");

    private final String path;
    private final boolean tagged; // path is raw path
    /**
     * Starts null in every constructor call and changes only through setSession; equals and
     * hashCode ignore it.
     */
    private Clock session;

    private final static Logger log = Logger.getLogger(CacheEntry.class);
    /**
     * Index 3 is the file-name prefix used by fromFileWithLength and getFileName; the other
     * indices are log and exception messages.
     */
    private final static String[] strings;

    private CacheEntry(String name, int version, long size, RadioType type, boolean prefixed, String path, boolean tagged) {
        this.name = name;
        this.version = version;
        this.size = size;
        this.type = type;
        this.prefixed = prefixed;
        this.path = path;
        this.tagged = tagged;

        this.session = null;
    }

    /**
     * Creates a cache entry from a file.
     *
     * @param file
     * @return the cache entry, or null if the file is invalid
     */

    public static CacheEntry fromFile(File file) {
        // For a file that does not exist, File.length returns 0, which passes the length check, so
        // parsing still depends only on the name.
        return fromFileWithLength(file, file.length());
    }

    /**
     * Creates a cache entry from a file.
     *
     * @param file
     * @param length
     * @return the cache entry, or null if the length or file is invalid
     */

    public static CacheEntry fromFileWithLength(File file, long length) {
        CacheEntry entry = null;

        // A negative length is rejected before the name is looked at; entry stays null.
        if (length < 0) {
            log.error(strings[4] + length);
        } else {
            // The limit of -1 keeps trailing empty strings, and element 0 is the whole name when
            // the pattern does not occur.
            final String nameVersion = namePattern.split(file.getName(), -1)[0];

            boolean prefixed = false;

            final String unprefixedName;

            // The prefix is removed before splitting and recorded in prefixed, so getFileName can
            // put it back.
            if (nameVersion.startsWith(strings[3])) {
                unprefixedName = nameVersion.substring(strings[3].length());
                prefixed = true;
            } else {
                unprefixedName = nameVersion;
            }

            final String[] parts = emptyPattern.split(unprefixedName, -1);

            // Two parts mean name and version with type DEFAULT; three mean type, name and
            // version, giving nameIndex 1 and versionIndex 2 instead of 0 and 1.
            if (parts.length != 2 && parts.length != 3) {
                log.error(strings[5] + parts.length);
            } else {
                final int nameIndex = parts.length - 2;
                final int versionIndex = parts.length - 1;

                final RadioType type = (parts.length == 2) ? RadioType.DEFAULT : RadioType
                        .fromName(parts[0]);

                // A null type from fromName is logged with the type text and produces no entry.
                if (type == null) {
                    log.error(strings[9] + parts[0]);
                } else {
                    try {
                        int version;
                        // Non-numeric text, or a number outside the int range, throws
                        // NumberFormatException, which is caught below and logged with that text.
                        version = Integer.parseInt(parts[versionIndex]);

                        if (version < 0) {
                            log.error(strings[8] + version);
                        } else {
                            // An empty name part is rejected, even when the version is valid.
                            if (parts[nameIndex].length() <= 0) {
                                log.error(strings[7]);
                            } else {
                                // Parsed entries store the absolute path with tagged set, so
                                // getRawPath works on them while getBaseName and getTag throw.
                                entry = new CacheEntry(parts[nameIndex], version, length, type,
                                        prefixed, file.getAbsolutePath(), true);
                            }
                        }
                    } catch (NumberFormatException e) {
                        log.error(strings[6] + parts[versionIndex]);
                    }
                }
            }
        }

        // Single exit: the result is null unless every check above passed.
        return entry;
    }

    /**
     * The base path is stored unchanged with tagged set, as for parsed files.
     */
    public static CacheEntry create(String name, int version, long size, RadioType type,
            boolean prefixed, String basePath) {
        return new CacheEntry(name, version, size, type, prefixed, basePath, true);
    }

    public static CacheEntry createWithSuffix(String name, int version, long size, RadioType type,
            boolean prefixed, String basePath, String tag) {
        // The base path is trimmed and then joined to the tag by one space. Example: base " /a "
        // with tag "x" gives "/a x", which getBaseName and getTag later split at the first space.
        // A space inside the base moves that split point.
        final String path = basePath.trim() + " " + tag;

        return new CacheEntry(name, version, size, type, prefixed, path, false);
    }

    public static CacheEntry createRaw(String name, int version, long size, RadioType type,
            boolean prefixed, String path) {
        // The path is stored as given but with tagged clear, so it is read through getTag and
        // getBaseName rather than getRawPath.
        return new CacheEntry(name, version, size, type, prefixed, path, false);
    }

    /**
     * Rebuilds the name part without the version: prefix if prefixed, then the type text only for
     * known types, then the name; toString adds the version.
     */
    public String getFileName() {
        final StringBuilder builder = new StringBuilder();

        builder.append(prefixed ? strings[3] : "");
        builder.append(isKnownType() ? type + "" : "");
        builder.append(name);

        return builder.toString();
    }

    /**
     * @param session
     *            the session to set
     */

    public void setSession(Clock session) {
        this.session = session;
    }

    /**
     * True when either name starts with the other, testing the longer name against the shorter
     * one. Example: "ab" and "abc" relate in both directions, and equal names relate.
     */
    public boolean relatesTo(CacheEntry other) {
        if (other.name.length() >= name.length())
            return other.name.startsWith(name);

        return name.startsWith(other.name);
    }

    public int getVersion() {
        return version;
    }

    public boolean isExtensionOf(CacheEntry other) {
        // Strict: this name must be a proper prefix of the other, so equal names give false.
        return other.name.length() > name.length() && other.name.startsWith(name);
    }

    public long getSize() {
        return size;
    }

    /*
     * check to see if entry name starts with this name
     */

    public boolean isPrefixedBy(CacheEntry other) {
        // Same test as isExtensionOf but with >=, so equal names give true.
        return other.name.length() >= name.length() && other.name.startsWith(name);
    }

    public RadioType getType() {
        return type;
    }

    public boolean isKnownType() {
        return RadioType.KNOWN_TYPES.contains(type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // A non-CacheEntry argument fails the cast below and ends at the false return.
        if (o == null) {
            return false;
        }

        CacheEntry other;

        try {
            other = (CacheEntry)o;

            return prefixed == other.prefixed && tagged == other.tagged && type == other.type
                    && version == other.version && name.equals(other.name)
                    && path.equals(other.path);
        } catch (ClassCastException e) {
        }

        return false;
    }

    public boolean getPrefixed() {
        return prefixed;
    }

    public boolean hasValidPath() {
        if (tagged) {
            // Tagged entries hold a raw path with no tag part, so the call is refused.
            throw new UnsupportedOperationException(strings[0]);
        }

        return path.startsWith("") ? false : true;
    }

    public String getBaseName() {
        // Refused for tagged entries before hasValidPath is reached, which would also throw for
        // them.
        if (tagged) {
            throw new UnsupportedOperationException(strings[0]);
        }

        if (!hasValidPath()) {
            throw new UnsupportedOperationException(strings[1]);
        }

        // The base path is the text before the first space.
        return spacePattern.split(path, -1)[0];
    }

    @Override
    public int hashCode() {
        int hash = 17;

        // Booleans use 1231 and 1237, the values Boolean.hashCode uses, combined with multiplier
        // 37 over the same fields equals compares.
        hash = 37 * hash + (prefixed ? 1231 : 1237);
        hash = 37 * hash + (tagged ? 1231 : 1237);
        hash = 37 * hash + type.hashCode();
        hash = 37 * hash + version;
        hash = 37 * hash + name.hashCode();
        hash = 37 * hash + path.hashCode();

        return hash;
    }

    public String getTag() {
        // Tagged entries have no tag part to return.
        if (tagged) {
            throw new UnsupportedOperationException(strings[10]);
        }

        // When hasValidPath reports false, the whole path is returned unsplit.
        if (!hasValidPath()) {
            return path;
        }

        // Element 1 is the text between the first and second space; a path with no space here
        // throws ArrayIndexOutOfBoundsException.
        return spacePattern.split(path, -1)[1];
    }

    public String getRawPath() {
        // Only tagged entries hold a raw path, so untagged ones are refused.
        if (!tagged) {
            throw new UnsupportedOperationException(strings[2]);
        }

        return path;
    }

    /**
     * @return the session
     */

    public Clock getSession() {
        return session;
    }

    @Override
    public String toString() {
        // Output is the file name from getFileName followed by the version.
        final StringBuilder builder = new StringBuilder();

        builder.append(getFileName());
        builder.append("");
        builder.append(version);

        return builder.toString();
    }

    /**
     * Changes the given array in place by XOR, with a key that repeats every five positions, then
     * returns the interned String built from it.
     */
    private static String decode(char[] strings) {
        final int length;

        for (int i = 0, l = length = strings.length; i < l || i < length; i++) {
            switch (i % 5) {
            case 0:
                strings[i] ^= 100;
                break;

            case 1:
                strings[i] ^= 2;
                break;

            case 2:
                strings[i] ^= 109;
                break;

            case 3:
                strings[i] ^= 116;
                break;

            default:
                strings[i] ^= 45;
                break;
            }
        }

        return new String(strings).intern();
    }

    private static char[] toChars(String string) {
        char[] result = string.toCharArray();

        // single-character strings are pre-masked before decoding
        if (result.length < 2 && result.length != 0) {
            result[0] ^= 45;
        }

        return result;
    }

    static {
        // Eleven slots, filled in index order and assigned to strings only when complete.
        String[] table = new String[11];

        table[0] = decode(toChars(""));

        table[1] = decode(toChars(""));

        table[2] = decode(toChars(""));

        table[3] = decode(toChars(""));

        table[4] = decode(toChars(""));

        table[5] = decode(toChars(""));

        table[6] = decode(toChars(""));

        table[7] = decode(toChars(""));

        table[8] = decode(toChars(""));

        table[9] = decode(toChars(""));

        table[10] = decode(toChars(""));

        strings = table;
    }

    static {
        // This block runs after the one above, in textual order, so strings is already set when
        // this block runs.
        comparator = new CacheEntryOrder();

        namePattern = Pattern.compile(decode(toChars("")));
    }
}
