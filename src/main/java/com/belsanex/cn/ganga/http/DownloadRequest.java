/*
 * Downloads a response body into a target file and resumes interrupted downloads when possible.
 * configure runs first: it derives part and metadata files from the target path and option
 * suffixes, and may reload saved resume data and add If-Range and Range headers. readResponse then
 * either appends to the part file after a validated 206, or restarts it on a 200 and saves fresh
 * resume data. It then decodes, copies and renames the part file over the target. Instance fields
 * carry state between the two calls, so configure must run first.
 */
package com.belsanex.cn.ganga.http;

import com.belsanex.cn.ganga.unity.StreamCopier;
import com.belsanex.cn.ganga.util.AppUtil;
import com.belsanex.cn.ganga.util.ByteCipher;
import com.belsanex.cn.ganga.util.ByteWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public final class DownloadRequest extends BaseRequest
{
	static final String fileMagic = AppUtil.bytesToString(new byte[] {  });
    private boolean resuming;
    private String sourceUrl;
    long downloadedBytes;
    File metaFile;
    private File targetFile;
    private File partFile;

    private ResumeInfo resumeInfo;
    private String fileSuffix;
    private String metaSuffix;
    private boolean decodeContent;

    /**
     * Returns true when the encoding is null or is not exactly gzip, deflate or compress, meaning
     * the body is taken as unencoded. For example, "identity" gives true and "gzip" gives false.
     */
    private static boolean isUnknownEncoding(String encoding) {
        return encoding == null ||
                (!encoding.equals(gzipEncoding) && !encoding.equals(decoderEncoding)
                        && !encoding.equals(unsupportedEncoding));
    }

    private static long parseRangeTotal(String header) {
        long total = -1L;
        if (header != null) {
            // Lower-cased with a fixed locale so the prefix check does not depend on the device
            // language.
            header = header.trim().toLowerCase(Locale.ENGLISH);
            if (header.startsWith(contentRangePrefix)) {
                int slash = header.indexOf("/");
                // The slash must exist and must not be the last character, otherwise nothing would
                // be left to parse.
                if (slash >= 0 && slash != header.length() - 1) {
                    header = header.substring(slash + 1).trim();
                    if (header.length() != 0) {
                        try {
							total = Long.parseLong(header);
						} catch (Exception e) {
						}                 
                    }
                }
            }
        }
        return total;
    }

    /**
     * Read from the options in configure. When false, a non-empty part file is never resumed and
     * no resume data is written.
     */
    private boolean rangeSupported;

    public DownloadRequest(File file) {
        targetFile = file;
    }

    @Override
    public final void configure(HttpURLConnection connection, RequestOptions options, URL url) throws IOException {
        // Kept to compare with the URL stored in resume data and to save new resume data on a 200
        // response.
        sourceUrl = url.toString();
        decodeContent = (Boolean)options.getOrDefault(RequestOptions.DECODE_CONTENT, Boolean.TRUE);
        fileSuffix = (String)options.getOrDefault(RequestOptions.PART_SUFFIX, "");
        partFile = new File(targetFile.getAbsolutePath() + fileSuffix);
        rangeSupported = (Boolean)options.getOrDefault(RequestOptions.RANGE_SUPPORTED, Boolean.FALSE);
        metaSuffix = (String)options.getOrDefault(RequestOptions.META_SUFFIX, "");
        metaFile = new File(targetFile.getAbsolutePath() + metaSuffix);
        // A leftover part file is either resumed or deleted. A directory at that path aborts the
        // request with an IOException.
        if (partFile.exists()) {
            if (!partFile.isFile()) {
                throw new IOException("");
            }
            // The resume offset is the part file's current size. For example, 4096 bytes on disk
            // produces the header "bytes=4096-".
            downloadedBytes = partFile.length();
            if (downloadedBytes == 0L || rangeSupported) {
            	resumeInfo = new ResumeInfo(this);
            	// Resume needs three things: the metadata reads back with the right marker, it
            	// names the same URL, and it holds a Last-Modified or Content-Disposition value to
            	// use as the If-Range validator. Otherwise the saved data is dropped.
            	if (!resumeInfo.load() ||
                        !resumeInfo.url.equals(url.toString()) ||
                        !(resumeInfo.hasLastModified || resumeInfo.hasDisposition)){
            		resumeInfo = null;
            	} else {
            		resuming = true;
                    // If-Range prefers Last-Modified and falls back to Content-Disposition.
                    // Together with Range, the server may answer 206 with the remaining bytes or
                    // 200 with the whole body.
                    connection.setRequestProperty(ifRangeHeader,
                            (resumeInfo.hasLastModified ? resumeInfo.lastModified : resumeInfo.disposition));
                    connection.setRequestProperty(rangeRequestHeader, rangePrefix + downloadedBytes
                                    + "-");
            	}            	      	
            }

            // With no usable resume, the part file is removed so a 200 response starts from an
            // empty file.
            if (!resuming) {
                partFile.delete();
            }
        }
    }

    @Override
    public final void readResponse(HttpURLConnection connection) throws IOException {
    	// Status, encoding, length and validators are all read up front because the branches below
    	// depend on them.
    	int responseCode = connection.getResponseCode();
    	String header = connection.getContentEncoding();
    	// HttpURLConnection reports -1 when the length is unknown or does not fit in an int.
    	long contentLength = connection.getContentLength();
    	String lastModified = connection.getHeaderField(lastModifiedHeader);
    	String etag = connection.getHeaderField(etagHeader);
    	String disposition = connection.getHeaderField(dispositionHeader);
    	// Set when the body goes to the part file. That file replaces the target only after
    	// copying finishes.
    	boolean renamePart = false;
    	boolean valid = true;
    	FileOutputStream fos = null;
    	InputStream is = null;
    	try {
	        // A 206 that this request did not ask for as a resume appends to the existing target
	        // file, bypassing the part file and the rename. The target must already be a regular
	        // file.
	        if (responseCode == 206) {
	            if (!resuming) {
	            	if (!targetFile.exists() || !targetFile.isFile()) {
                        throw new IOException("");
                    }
	            	renamePart = false;
	                fos = new FileOutputStream(targetFile, true);
                    downloadedBytes = targetFile.length();
                    
	            } else {
	            	// The labelled block lets each failed check exit early with valid set to
	            	// false.
	            	corruptedFile: {
		            	long rangeTotal = parseRangeTotal(connection.getHeaderField(contentRangeHeader));
		                // Rejected if the body is encoded, its length is unknown, it exceeds the
		                // missing bytes, or the Content-Range total differs from the saved length.
		                // Example: a saved length of 1000 with 400 bytes on disk allows at most
		                // 600 bytes, and the header must end in "/1000".
		                if (!isUnknownEncoding(header) || contentLength < 0L || //判断头, 文件长度,Content_Range值.
		                		contentLength > resumeInfo.contentLength - partFile.length() ||
		                        rangeTotal != resumeInfo.contentLength){
	                		valid = false;
	                		break corruptedFile;
		                }
		                // A Last-Modified or ETag that differs from the saved value fails the
		                // check. A header missing from the response is not counted as a mismatch.
		                if (lastModified != null && resumeInfo.hasLastModified && !lastModified.equals(resumeInfo.lastModified)) {
		                	valid = false;
		                	break corruptedFile;
		                }
		                if (etag != null && resumeInfo.hasEtag && !etag.equals(resumeInfo.etag)) { // 看 Etag 是否符合
	                		valid = false;
	                		break corruptedFile;
		                }
	            	}
	            	if (valid) {
	            		renamePart = true;
	                	fos = new FileOutputStream(partFile, true); // 续传, 在文件后添加
	                	downloadedBytes = partFile.length();
	            	} else {                	
	                    // Both resume files are removed so the next attempt starts from zero, and
	                    // then the request fails.
	                    metaFile.delete();
	                    partFile.delete();
	            		throw new IOException("");
	            	}
	            }               
                    
	        } else if (responseCode == 200) {                   
	        	// A full response replaces any resume attempt, so the saved state and the partial
	        	// data are discarded.
	        	if (resuming) {
	        		resuming = false;
	        		resumeInfo = null;
	        		partFile.delete();
	        		metaFile.delete();
	        	}
	            // Resume data is saved only if all of these hold: range support is on, stored
	            // bytes equal the bytes on the wire (no encoding, or decoding off), the length is
	            // known and positive, and a Last-Modified or Content-Disposition value exists for
	            // If-Range.
	            if (rangeSupported && 
	            		 (isUnknownEncoding(header) || !decodeContent)&& 
	            		 contentLength > 0L &&
	            		 ((disposition != null && disposition.length() > 0) ||
	            				 (lastModified != null && lastModified.length() > 0))) {
	            	resumeInfo = new ResumeInfo(this);
                    resumeInfo.url = sourceUrl;
                    resumeInfo.hasEtag = (etag != null) && (etag.length() > 0);
                    resumeInfo.etag = etag;
                    resumeInfo.hasDisposition = (disposition != null) && (disposition.length() > 0);
                    resumeInfo.disposition = disposition;
                    resumeInfo.hasLastModified = (lastModified != null) && (lastModified.length() > 0);
                    resumeInfo.lastModified = lastModified;
                    resumeInfo.contentLength = contentLength;
                    // 将下载文件的信息保存起来，用于断点续传
                    try {
                    	// The write order here must match the read order in ResumeInfo.load. That
                    	// order is the marker, the URL, the length, then a flag and a string each
                    	// for ETag, Content-Disposition and Last-Modified.
                    	ByteWriter writer = new ByteWriter();
                    	writer.writeString(fileMagic, 1);
                    	writer.writeString(resumeInfo.url, 2);
                    	writer.writeLong(resumeInfo.contentLength);
                    	writer.writeByte(resumeInfo.hasEtag ? 1 : 0);
                    	writer.writeString(resumeInfo.hasEtag ? resumeInfo.etag : "", 2);
                    	writer.writeByte(resumeInfo.hasDisposition ? 1 : 0);
                    	writer.writeString(resumeInfo.hasDisposition ? resumeInfo.disposition : "", 2);
                    	writer.writeByte(resumeInfo.hasLastModified ? 1 : 0);
                    	writer.writeString(resumeInfo.hasLastModified ? resumeInfo.lastModified : "", 2);
                    	ByteCipher.writeFile(writer.toByteArray(), metaFile);
                    } catch (Exception e) {
                    	// A failed save only removes the metadata file. The download continues
                    	// without resume support.
                    	metaFile.delete();
                    }
	            }
	            renamePart = true;
	            // Opened without append, so any earlier content is truncated and the copy starts
	            // at offset zero.
	            fos = new FileOutputStream(partFile);
	            downloadedBytes = 0L;
	        }
	        InputStream input = connection.getInputStream();
	        InputStream decoded;
	        // 检查连接返回的流是否已经解码
	        if ((input instanceof GZIPInputStream) || (input.getClass().getName().equals(decoderClassName))) {
	        	decoded = input;
	        } else {
	            // Otherwise the trimmed, lower-cased Content-Encoding picks gzip or deflate
	            // wrapping, and compress fails the request. Any other value, or decoding turned
	            // off, leaves decoded null and copies the raw stream.
	            if (header != null && decodeContent) {
	            	header = header.trim().toLowerCase(Locale.ENGLISH);
	                if (header.equals(gzipEncoding)) {
	                	decoded = new GZIPInputStream(input);
	                } else if (header.equals(decoderEncoding)) {
		                try {  
		                	decoded = (InputStream)Class.forName(decoderClassName).getConstructor(
	                                InputStream.class).newInstance(input);
			            } catch (Exception ignored) {
			            	throw new IOException("");
			            }	           
	                } else if (header.equals(unsupportedEncoding)) {
	                	throw new IOException("");
	                } else {
	                	decoded = null;
	                }
	            } else {
	            	decoded = null;
	            }
	        }
	        is = decoded != null ? decoded : input;
	        // When the length is known and no decoder was added, exactly contentLength raw bytes
	        // are copied. A decoded body's size differs from the header value, so it is copied
	        // until the end of the stream instead.
	        if (contentLength >= 0L && decoded == null) { // 有长度的情况下
	            StreamCopier.copy(input, contentLength, fos, 4096,
	                    new SizedProgressAdapter(this));
	        } else {
	        	StreamCopier.copy(is, fos,
	                    4096, new UnsizedProgressAdapter(this));
	        }
	        
	        // Closed and set to null before the rename so the finally block does not close it a
	        // second time.
	        fos.close();
	        fos = null;
	        if (renamePart) {
	            // The target is removed first so the part file can take its name. A failed rename
	            // raises an IOException and leaves the data in the part file.
	            targetFile.delete();
	            if (!partFile.renameTo(targetFile)) {
	                throw new IOException("");
	            }
	        }
	        // Once the download is complete the metadata is removed, so a later request does not
	        // try to resume.
	        metaFile.delete();
    	} finally {
	    	// Closes whatever is still open after a failure and ignores close errors, so the
	    	// original exception propagates.
	    	if (fos != null) {
	    		try {
					fos.close();
				} catch (Exception e) {
				}
	    	}
	    	if (is != null) {
	    		try {
					is.close();
				} catch (Exception e) {
				}
	    	}
    	}
    }
}
