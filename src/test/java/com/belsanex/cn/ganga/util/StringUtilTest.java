/*
 * Checks StringUtil's parsing of signed decimal and hex numbers, splitting a list with a fallback
 * value, the braced hex form of a 64-bit id and its round trip, and reading UTF-8, missing and
 * empty files from a per-test temporary folder.
 */
package com.belsanex.cn.ganga.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StringUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Passes only if parseInt throws NumberFormatException; a value that is accepted fails the
     * test with itself as the message.
     */
    private static void assertRejected(String value) {
        try {
            StringUtil.parseInt(value);
            fail(value);
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void numbersParseWithSignsAndHex() {
        assertEquals(42, StringUtil.parseInt("42"));
        assertEquals(-31, StringUtil.parseInt("-0x1F"));
        assertEquals(16, StringUtil.parseInt("+0X10"));
        assertEquals(-0x1234567890L, StringUtil.parseLong("-0x1234567890"));
        assertRejected("");
        assertRejected("-");
        assertRejected("0x");
        assertRejected("4 2");
        // The padded " 0xff " still parses as 255, while "x", which is no number, takes the
        // fallback 7.
        assertArrayEquals(new int[] { 1, 255, 7 }, StringUtil.splitToIntArray("1, 0xff ,x", ",", true, 7));
        long uuid = 0x1F3B5D7A2C4E6A8BL;
        // The high and low 32 bits print as two upper-case 8-digit hex groups inside braces.
        assertEquals("{1F3B5D7A-2C4E6A8B}", StringUtil.formatUuid(uuid));
        assertEquals(uuid, StringUtil.parseUuid(StringUtil.formatUuid(uuid)));
    }

    @Test
    public void readFileTextGivesTheFilesText() throws Exception {
        File file = folder.newFile("notice.txt");
        Files.write(file.toPath(), "公告: 1.0.3".getBytes("UTF-8"));
        assertEquals("公告: 1.0.3", StringUtil.readFileText(file));
        // A missing file gives null instead of an exception.
        assertNull(StringUtil.readFileText(new File(folder.getRoot(), "missing.txt")));
        assertEquals("", StringUtil.readFileWithCharset(folder.newFile("empty.txt"), "UTF-8", 4096));
    }
}
