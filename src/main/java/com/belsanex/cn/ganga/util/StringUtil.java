/*
 * Static helpers for strings and numbers: splitting delimited text into trimmed parts and then
 * into int or long arrays, conversion between bytes and strings or hex, a braced hex form of a
 * 64-bit id and its reverse, reading files, and parsing host:port. The numeric split methods all
 * go through splitTrimmed and then parseInt or parseLong. Those accept an optional sign and a
 * 0x/0X prefix, then hand the digits to parseDec, parseHex or their long versions. The digit
 * parsers accumulate without overflow checks, so values past the type's range wrap around instead
 * of throwing. Null input mostly yields null rather than an exception.
 */
package com.belsanex.cn.ganga.util;

import com.belsanex.cn.ganga.unity.StreamCopier;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.util.Locale;

public final class StringUtil {

	public static String[] splitTrimmed(final String value, final String delimiter) {
		if (value != null) {
			// The delimiter is a regular expression, and trailing empty parts are dropped. For
			// example, "1, 2,," gives ["1","2"], while "a,,b" keeps an empty middle part.
			final String[] parts = value.split(delimiter);

			for (int i = 0; i < parts.length; ++i) {
				if (parts[i] != null) {
					parts[i] = parts[i].trim();
				}
			}

			return parts;
		} else
			return null;
	}

	public static boolean containsString(final String[] strings, final String value) {
		if (strings != null) {
			for (String s : strings) {
				// Reference equality is checked first so that a null value matches a null element.
				// For example, containsString({null}, null) is true.
				if (s == value) {
					return true;
				} else if (s != null) {
					if (s.equals(value)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean containsStringIgnoreCase(final String[] strings, final String value) {
		if (strings != null) {
			for (String s : strings) {
				if (s == value) {
					return true;
				} else if (s != null) {
					if (s.equalsIgnoreCase(value)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static byte[] toBytes(final String value) {
		if (value == null) {
			return null;
		} else {
			// Uses the platform default charset. substringToBytes throws if start + len runs past
			// the end.
			return value.getBytes();
		}
	}

	public static byte[] substringToBytes(final String value, int start, final int len) {
		if (value == null) {
			return null;
		} else {
			return value.substring(start, start + len).getBytes();
		}
	}

	public static String bytesToString(final byte[] bytes) {
		return bytes == null ? null : new String(bytes, 0, bytes.length);
	}

	public static String bytesToStringRange(final byte[] buffer, final int start, final int len) {
		return buffer == null ? null : new String(buffer, start, len);
	}

	public static String bytesToHex(final byte aByteArray[]) {
		final StringBuffer aResult = new StringBuffer();
		for (int p = 0; p < aByteArray.length; p++) {
			// Each byte is masked to 0..255 and padded to two lowercase digits. For example, byte
			// -1 gives "ff" and byte 10 gives "0a". A null array throws.
			if (Integer.toHexString(aByteArray[p] & 0xff).length() == 1) {
				aResult.append("0").append(Integer.toHexString(aByteArray[p] & 0xff));
			} else {
				aResult.append(Integer.toHexString(aByteArray[p] & 0xff));
			}
		}
		return aResult.toString();
	}

	public static int[] splitToIntArray(final String value, final String delimiter, final boolean eatExceptions, final int defaultValue) {
		final String[] parts = splitTrimmed(value, delimiter);
		if (parts != null) {
			final int[] ret = new int[parts.length];
			for (int i = 0; i < parts.length; ++i) {
				try {
					// With eatExceptions set, any unparsable part, including "" from "1,,2",
					// becomes defaultValue. For example, "1, x, 0x10" with default -1 gives
					// [1,-1,16]. Otherwise the first NumberFormatException propagates.
					ret[i] = parseInt(parts[i]);
				} catch (final RuntimeException rx) {
					if (eatExceptions) {
						ret[i] = defaultValue;
					} else {
						throw rx;
					}
				}
			}
			return ret;
		} else
			return null;
	}

	public static Integer[] splitToIntegers(final String value, final String delimiter, final boolean eatExceptions, final int defaultValue) {
		final String[] parts = splitTrimmed(value, delimiter);
		if (parts != null) {
			final Integer[] ret = new Integer[parts.length];
			for (int i = 0; i < parts.length; ++i) {
				try {
					ret[i] = parseInt(parts[i]);
				} catch (final RuntimeException rx) {
					if (eatExceptions) {
						ret[i] = Integer.valueOf(defaultValue);
					} else {
						throw rx;
					}
				}
			}
			return ret;
		} else
			return null;
	}

	public static long[] splitToLongArray(final String value, final String delimiter, final boolean eatExceptions, final long defaultValue) {
		final String[] parts = splitTrimmed(value, delimiter);
		if (parts != null) {
			final long[] ret = new long[parts.length];
			for (int i = 0; i < parts.length; ++i) {
				try {
					ret[i] = parseLong(parts[i]);
				} catch (final RuntimeException rx) {
					if (eatExceptions) {
						ret[i] = defaultValue;
					} else {
						throw rx;
					}
				}
			}
			return ret;
		} else
			return null;
	}

	public static long[] splitToLongs(final String value, final String delimiter) {
		// This is the strict form: any bad part throws.
		return splitToLongArray(value, delimiter, false, 0);
	}

	public static Long[] splitToLongObjects(final String value, final String delimiter, final boolean eatExceptions, final long defaultValue) {
		final String[] parts = splitTrimmed(value, delimiter);
		if (parts != null) {
			final Long[] ret = new Long[parts.length];
			for (int i = 0; i < parts.length; ++i) {
				try {
					ret[i] = parseLong(parts[i]);
				} catch (final RuntimeException rx) {
					if (eatExceptions) {
						ret[i] = Long.valueOf(defaultValue);
					} else {
						throw rx;
					}
				}
			}
			return ret;
		} else
			return null;
	}

	public static String toLowerCase(final String value) {
		// Locale.ENGLISH keeps the result independent of the device locale. A null value throws.
		return value.toLowerCase(Locale.ENGLISH);
	}

	public static String readFileWithCharset(final File file, final String charsetName, final int bufferSize) {
		InputStream is = null;
		Reader r = null;
		try {
			is = new BufferedInputStream(new FileInputStream(file), (int) Math.max(1, Math.min(file.length(), bufferSize)));
			r = new InputStreamReader(is, charsetName);

			final StringBuffer s = new StringBuffer();
			int ch;
			// The file is read one char at a time. Any failure, such as a missing file or an
			// unknown charset, returns null, and both streams are closed in finally.
			while ((ch = r.read()) != -1) {
				s.append((char) ch);
			}

			return s.toString();
		} catch (final Exception x) {
			return null;
		} finally {
			if (r != null) {
				try {
					r.close();
				} catch (final Exception x2) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (final Exception x2) {
				}
			}
		}
	}

	public static String formatUuid(final long uuid) {
		// The id is split into high and low 32-bit halves, each padded to 8 hex digits and
		// uppercased. For example, 0x1A00000002L gives "{0000001A-00000002}".
		final String uuidHexA = Integer.toHexString((int) (uuid >>> 32));
		final String uuidHexB = Integer.toHexString((int) uuid);

		final int expandA = 8 - uuidHexA.length();
		final int expandB = 8 - uuidHexB.length();

		final StringBuffer padA = new StringBuffer();
		final StringBuffer padB = new StringBuffer();
		for (int i = 1; i <= expandA; ++i) {
			padA.append("0");
		}
		for (int i = 1; i <= expandB; ++i) {
			padB.append("0");
		}

		return new StringBuffer("{").append(padA.append(uuidHexA)).append("-").append(padB.append(uuidHexB)).append("}").toString().toUpperCase(Locale.ENGLISH);
	}

	public static long parseUuid(final String uuid) {
		if (uuid == null)
			return 0;

		// Braces and dashes are stripped first. Fewer than 16 digits are parsed whole, and extra
		// digits past 16 are ignored. Parsing 16 digits as two halves avoids Long.parseLong's
		// signed-range error, so "{FFFFFFFF-00000000}" still parses. A null input gives 0.
		final String cleanHex = uuid.replace("{", "").replace("}", "").replace("-", "");

		if (cleanHex.length() < 16) {
			return Long.parseLong(cleanHex, 16);
		} else {
			return (Long.parseLong(cleanHex.substring(0, 8), 16) << 32) | Long.parseLong(cleanHex.substring(8, 16), 16);
		}
	}

	public static String readFileText(final File file) {
		String str = null;

		try {
			// Bytes are decoded with the default charset. On IOException the stack trace is
			// printed and null is returned.
			str = new String(StreamCopier.readBytes(file));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}

    //解析 host:port 形式的地址，host 为空时只按端口创建
    public static InetSocketAddress parseSocketAddress(final String value) {
        if (null != value) {
            // Exactly one colon is required, so IPv6 literals and "host:" (whose trailing empty
            // part split drops) give null. ":8080" gives a port-only address, and a bad port
            // number also gives null.
            String[] strings = value.split(":");
            if (null != strings && strings.length == 2) {
                if (null != (strings[0]) && null != (strings[1])) {
                    try {
                        if (null != (strings[0]) && strings[0].length() != 0) {
                            return new InetSocketAddress(strings[0].trim(), Integer.parseInt(strings[1].trim()));
                        } else {
                            return new InetSocketAddress(Integer.parseInt(strings[1].trim()));
                        }
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
    /**
     * Parsing runs from pos to the end, shifting in 4 bits per digit. For example, "ff" gives 255,
     * "FFFFFFFF" gives -1, and a ninth digit pushes the top bits out. An empty body or any non-hex
     * character throws.
     */
    public static int parseHex(final String val, int pos) {
        final int len = val.length();

        if (len == pos)
            throw new NumberFormatException("empty hex body");

        int ret = 0;
        for (; pos < len; ++pos) {
            final int d = val.charAt(pos);

            final int n = ret << 4;

            if (d >= '0' && d <= '9') {
                ret = n | (d - '0');
            } else if (d >= 'a' && d <= 'f') {
                ret = n | (d - 'a' + 10);
            } else if (d >= 'A' && d <= 'F') {
                ret = n | (d - 'A' + 10);
            } else {
                throw new NumberFormatException("bad hex number '" + (char) d + "'");
            }
        }

        return ret;
    }
    /**
     * Same as parseHex but into a long, so 16 digits fit before bits shift out.
     */
    public static long parseHexLong(final String val, int pos) {
        final int len = val.length();

        if (len == pos)
            throw new NumberFormatException("empty hex body");

        long ret = 0;
        for (; pos < len; ++pos) {
            final int d = val.charAt(pos);

            final long n = ret << 4;

            if (d >= '0' && d <= '9') {
                ret = n | (d - '0');
            } else if (d >= 'a' && d <= 'f') {
                ret = n | (d - 'a' + 10);
            } else if (d >= 'A' && d <= 'F') {
                ret = n | (d - 'A' + 10);
            } else {
                throw new NumberFormatException("bad hex number '" + (char) d + "'");
            }
        }

        return ret;
    }
	public static int parseInt(final String val) {
		if (val == null)
			throw new NumberFormatException("null");

		if (val.length() == 0)
			throw new NumberFormatException("empty");

		// The sign is applied after the digits are parsed, so "-0x10" gives -16. A lone "-"
		// reaches parseDec with nothing left and throws "empty dec body", and "0x" throws "empty
		// hex body".
		final int sign;

		int pos = 0;
		{
			final char c = val.charAt(pos);
			if (c == '-') {
				sign = -1;
				++pos;
			} else if (c == '+') {
				sign = 1;
				++pos;
			} else {
				sign = 1;
			}
		}

		// The prefix is recognized only right after the optional sign. Leading spaces are not
		// skipped, which is why the split callers trim first.
		if (val.startsWith("0x", pos) || val.startsWith("0X", pos)) {
			pos += 2;
			return sign * parseHex(val, pos);
		} else {
			return sign * parseDec(val, pos);
		}
	}
    /**
     * Mirrors parseInt but returns a long through parseHexLong or parseDecLong.
     */
    public static long parseLong(final String val) {
        if (val == null)
            throw new NumberFormatException("null");

        if (val.length() == 0)
            throw new NumberFormatException("empty");

        final int sign;

        int pos = 0;
        {
            final char c = val.charAt(pos);
            if (c == '-') {
                sign = -1;
                ++pos;
            } else if (c == '+') {
                sign = 1;
                ++pos;
            } else {
                sign = 1;
            }
        }

        if (val.startsWith("0x", pos) || val.startsWith("0X", pos)) {
            pos += 2;
            return sign * parseHexLong(val, pos);
        } else {
            return sign * parseDecLong(val, pos);
        }
    }
    public static long parseDecLong(String val, int pos) {
        final int len = val.length();

        if (len == pos)
            throw new NumberFormatException("empty dec body");

        long ret = 0;
        for (; pos < len; ++pos) {
            final int d = val.charAt(pos);
            // No overflow check is made. For example, "2147483648" in parseDec wraps to
            // Integer.MIN_VALUE.
            final long n = ret * 10;

            if (d >= '0' && d <= '9') {
                ret = n + (d - '0');
            } else {
                throw new NumberFormatException("bad hex number '" + (char) d + "'");
            }
        }

        return ret;
    }
	public static int parseDec(String val, int pos) {
		final int len = val.length();

		if (len == pos)
			throw new NumberFormatException("empty dec body");

		int ret = 0;
		for (; pos < len; ++pos) {
			final int d = val.charAt(pos);
			final int n = ret * 10;

			if (d >= '0' && d <= '9') {
				ret = n + (d - '0');
			} else {
				throw new NumberFormatException("bad hex number '" + (char) d + "'");
			}
		}

		return ret;
	}
}
