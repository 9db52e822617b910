/*
 * Holds the URL, length and validators saved for a partly downloaded file, and reads them back
 * from the owning request's metadata file. The fields are public so the download request can fill
 * them when it writes fresh metadata.
 */
package com.belsanex.cn.ganga.http;

import com.belsanex.cn.ganga.util.ByteCipher;
import com.belsanex.cn.ganga.util.ByteReader;

final class ResumeInfo
{
	public String url;
    public boolean hasEtag;
    public String etag;
    public boolean hasDisposition;
    public String disposition;
    public boolean hasLastModified;
    public String lastModified;
    public long contentLength;
    final DownloadRequest owner;

    ResumeInfo(DownloadRequest request) {
        owner = request;
    }

    /**
     * Reads fields in the same order DownloadRequest writes them. Returns true only if every read
     * succeeded and the leading marker equals fileMagic, and returns false on any exception.
     */
    public final boolean load() {
        try {
        	ByteReader reader = new ByteReader(ByteCipher.readFile(owner.metaFile));                         
	        String magic = reader.readString(-1, 1);
	        url = reader.readString(-1, 2);
	        contentLength = reader.readLong();
	        hasEtag = (reader.readByte() == 1);
	        etag = reader.readString(-1, 2);
	        hasDisposition = (reader.readByte() == 1);
	        disposition = reader.readString(-1, 2);
	        hasLastModified = (reader.readByte() == 1);
	        lastModified = reader.readString(-1, 2);
	        return !reader.failed && magic != null && magic.equals(DownloadRequest.fileMagic);
        } catch (Exception ignored) {
            return false;
        }
    }

}
