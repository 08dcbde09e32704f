/*
 * Packs files and directories into zip archives, unpacks zip archives into a directory, and
 * gzip-compresses strings to bytes and back as UTF-8. Both zip writers open a ZipOutputStream with
 * GBK entry names and hand each root to the recursive doZip. doZip turns directories into
 * slash-separated entry prefixes and copies file bytes. Unpacking reads entry names as GBK and
 * checks each target with isInsideDir before writing anything. IO failures in the zip methods
 * reach the caller, while the gzip methods only log them and return null.
 */
package com.huawei.mjet.zip;

import com.huawei.mjet.utility.LogTools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * zip压缩解压缩和gzip压缩
 */
public class MPZip {
	/**
	 * 压缩递归函数：doZip
	 * @param zipos zip输出流
	 * @param file 需要压缩的文件或目录
	 * @param zipPath 在zip中的父路径
	 */
    private static void doZip(ZipOutputStream zipos, File file, String zipPath) throws IOException{
        //判断是否是目录
        if(file.isDirectory()){
            // Each child is zipped under a prefix ending with this directory's name, so an empty
            // directory adds no entry. For example, root docs holding a.txt and sub/b.txt, with an
            // empty starting path, yields docs/a.txt and docs/sub/b.txt.
            File[] fls = file.listFiles();
            // A slash is inserted only when a prefix already exists, so top-level names have no
            // leading slash.
            zipPath = zipPath+ (zipPath.length() == 0 ? "" : "/") + file.getName();
            for(File tempFile: fls){
                doZip(zipos, tempFile, zipPath);
            }
        }else{
            //拼接后的zip条目名
            zipPath = zipPath.length() == 0 ? (zipPath+file.getName()) : (zipPath+"/"+file.getName());
            //实例化zipentry然后添加到zipoutstream
            ZipEntry en = new ZipEntry(zipPath);
            // Opens the entry before its bytes are written; the next putNextEntry or the stream's
            // close ends it.
            zipos.putNextEntry(en);
            //读取文件
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // Copies in 8 KB chunks, so a large file is never held in memory whole.
                byte[] b = new byte[8192];
                int len = 0;
                while((len=fis.read(b,0,b.length)) != -1){
                    zipos.write(b,0,len);
                }
            } catch (IOException e) {
                throw e;
            } finally {
                // Closes the source file whether or not copying failed; a close failure is thrown
                // to the caller.
                if(fis != null){
                    try {
                        fis.close();
                    } catch (IOException e) {
                        throw e;
                    }
                }
            }
        }
    }

	/**
	 * 
	 * gzip 压缩
	 * @param input 需要压缩字符
	 * @return byte格式数组
	 */
    public static byte[] gzipCompress(String input)
            throws UnsupportedEncodingException {
        // Stays null for null input, or after an IO failure that is only logged.
        byte[] output = null;

        if (input != null) {
            GZIPOutputStream gzip = null;
            ByteArrayOutputStream out = null;
            try {
                out = new ByteArrayOutputStream();
                gzip = new GZIPOutputStream(out);
                // Encodes as UTF-8, the same charset gzipDecompress decodes with.
                gzip.write(input.getBytes("UTF-8"));
                gzip.flush();
                // Closing before toByteArray writes the gzip trailer; without it the bytes would
                // not form a complete gzip stream. The repeat close in finally has no further
                // effect.
                gzip.close();
                output = out.toByteArray();
            } catch (IOException e) {
                LogTools.e(e);
            } finally {
                if (gzip != null) {
                    try {
                        gzip.close();
                    } catch (IOException e) {
                        LogTools.e(e);
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        LogTools.e(e);
                    }
                }
            }
        }
        return output;
    }

    /**
     * 
     * gzip解压缩
     * @param output byte格式数组
     * @return string
     */
    public static String gzipDecompress(byte[] output) {
        // Returned as null when the input is null or is not valid gzip data, because the
        // IOException is only logged.
        String str = null;
        if (output != null) {
            GZIPInputStream gunzip = null;
            ByteArrayInputStream in = null;
            ByteArrayOutputStream out = null;
            try {
                out = new ByteArrayOutputStream();
                in = new ByteArrayInputStream(output);
                // The constructor reads and checks the gzip header, so bad data fails here before
                // the loop.
                gunzip = new GZIPInputStream(in);
                byte[] buffer = new byte[1024];
                int offset = 0;
                // Each read may inflate fewer bytes than the buffer holds, so only the returned
                // count is copied; -1 marks the end of the data.
                while ((offset = gunzip.read(buffer)) != -1) {
                    out.write(buffer, 0, offset);
                }
                // Decoded only after all bytes are collected, so a multi-byte UTF-8 character
                // split across two reads stays intact.
                str = new String(out.toByteArray(), "UTF-8");

            } catch (IOException e) {
                LogTools.e(e);
            } finally {
                if (gunzip != null) {
                    try {
                        gunzip.close();
                    } catch (IOException e) {
                        LogTools.e(e);
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        LogTools.e(e);
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        LogTools.e(e);
                    }
                }
            }
        }

        return str;
    }
    
	/**
	 * 解压缩一个文件 void
	 * @param archive zip文件
	 * @param outputDir 解压目录
	 * @throws IOException 
	 */
    private static void unZipFile(File archive, String outputDir) throws IOException {
        ZipFile zipFile = null;
        int BUFFER = 1024;
        byte[] buf = new byte[BUFFER];
        String gbkPath;
        // Makes the output path end in a separator; for example, out becomes out/, while out/ is
        // kept as is.
        String category = outputDir.charAt(outputDir.length() - 1) != '/' ? (outputDir + File.separator) : outputDir;
        // 创建输出目录
        File file = new File(category);
        // Creates the output directory and any missing parents before any entry is written.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        // Entry names are decoded as GBK, the same encoding both zip writers here set.
        zipFile = new ZipFile(archive, "GBK");
        try {
        @SuppressWarnings("rawtypes")
		Enumeration e = zipFile.getEntries();
        ZipEntry zipEnt = null;
        OutputStream output = null;
        InputStream input = null;
        IOException ioe = null;
        // Entries are handled in archive order, and the first failure stops extraction, leaving
        // files already written in place.
        while (e.hasMoreElements()) {
            zipEnt = (ZipEntry) e.nextElement();
            gbkPath = zipEnt.getName();
            // The entry name is appended to the output directory as given, so it may hold folders
            // or .. segments; isInsideDir decides whether the result is accepted.
            File fileFathor = new File(file + File.separator + gbkPath);
            // An entry that resolves outside the output directory, such as ../x, aborts the whole
            // extraction.
            if (!isInsideDir(file, fileFathor)) {
                throw new IOException("Zip entry is outside of the target dir: " + gbkPath);
            }
            if (zipEnt.isDirectory()) {
                // A directory entry only creates folders; the files inside it arrive as separate
                // entries.
                fileFathor.mkdirs();
                continue;
            } else {
                // 读写文件
                if (!fileFathor.getParentFile().exists())
                fileFathor.getParentFile().mkdirs();
                // Parent folders were made just above because an archive need not list directory
                // entries before their files. Read and close failures are kept in ioe so that both
                // streams are closed before anything is thrown.
                try {
                    output = new FileOutputStream(fileFathor);
                    input = zipFile.getInputStream(zipEnt);
                    int len = 0;
                    while ((len = input.read(buf)) > 0)
                        output.write(buf, 0, len);
                    output.flush();
                } catch (IOException ex) {
                    ioe = ex;
                } finally {
                   if (input != null) {
                        try {
                            input.close();
                        } catch (IOException ex) {
                            ioe = ex;
                        }
                   }
                   if (output != null) {
                        try {
                            output.close();
                        } catch (IOException ex) {
                            ioe = ex;
                        }
                   }
                }
                // Rethrows the last failure recorded for this entry only after both streams are
                // closed.
                if (ioe != null) {
                    throw ioe;
                }
             }
        }
        } finally {
            // Closes the archive on every path, including the rejection of an outside entry.
            zipFile.close();
        }
    }
    
    /**
     * 判断目标文件是否位于指定目录之内
     * @param baseDir 目录
     * @param target 目标文件
     * @return 是否位于目录之内
     * @throws IOException
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        // Canonical paths resolve . and .. segments, so a name like a/../../x is compared by where
        // it really points.
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Comparing against the path plus a separator stops sibling names from passing. With base
        // /out, /outside/f does not start with /out/ and is rejected, while /out/f is accepted.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // The directory itself also counts as inside, for an entry that resolves to it.
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

	/**
	 *  解压缩一个文件 void
	 * @param zipPath zip文件路径
	 * @param zipTargetPath 解压目录
	 * @throws IOException 
	 * 
	 */
    public static void unZipFile( String zipPath, String zipTargetPath) throws IOException{
        // A missing archive fails with FileNotFoundException before any output directory is
        // created.
        File zipFile = new File(zipPath);
        //非存在文件
        if(!zipFile.exists()){
            throw new FileNotFoundException(zipPath+" is not exits!!!");
        }else{
            //开始解压
            unZipFile(zipFile, zipTargetPath);
        }
    }
	/**
	 * 
	 * 压缩文件： void
	 * @param file 需要压缩的文件
	 * @param zipPath 压缩路径
	 * @throws IOException 
	 */
    private static void zipFile(File file, String zipPath) throws IOException{
        // A missing file leaves this method without writing anything; the public overload checks
        // existence first and throws instead.
        if(file.exists()){
        	FileOutputStream fos =null;
            ZipOutputStream zipos = null;
            try {
                // Creates or truncates the target archive before the source is read.
                fos = new FileOutputStream(zipPath);
                zipos = new ZipOutputStream(fos);
                // GBK entry names match what unZipFile expects when it reads archives back.
                zipos.setEncoding("GBK");
                // An empty starting path makes the given file or directory name the top level of
                // the archive.
                doZip(zipos, file, "");
                fos.flush();
                zipos.flush();
            } catch (IOException e) {
                throw e;
            } finally {
                // Both streams are closed even if one close fails. If both fail, the error from
                // fos is the one thrown, and it replaces any exception already leaving the try
                // block.
                IOException closeError = null;
                //关闭流
                if(zipos != null){
                    try {
                        zipos.close();
                    } catch (IOException e) {
                        closeError = e;
                    }
                }
                if(fos != null){
                    try {
                        fos.close();
                    } catch (IOException e) {
                        closeError = e;
                    }
                }
                if(closeError != null){
                    throw closeError;
                }
            }
            
        }
    }

	/**
	 * 压缩文件, 压缩文件： void
	 * @param zipPath 压缩文件路径
	 * @param zipTargetPath 压缩文件目标路径
	 * @throws IOException
	 */
    public static void zipFile(String zipPath,String zipTargetPath) throws IOException{
        // Checks that the source exists before the private overload creates the target file, so a
        // missing source leaves no new archive file.
        File rootFile = new File(zipPath);
        if (!rootFile.exists()) {
	        //文件不存在，抛出
	        throw new FileNotFoundException(zipPath+" is not exits!!!");
	    } else {
	        //文件存在，开始压缩
	        zipFile(rootFile,zipTargetPath);
	    }
    }
    
	/**
	 * 文件列表压缩，如果是目录就压缩为相对路径 void
	 * @param files 需要压缩的文件列表
	 * @param zipPath 压缩文件路径
	 */
    public static void zipFileList(File[] files,String zipPath) throws IOException{
        FileOutputStream fos =null;
        ZipOutputStream zipos = null;
        try {
            // The target is created before the list is checked. A missing file therefore stops the
            // loop after earlier files were written, leaving a partial archive.
            fos = new FileOutputStream(zipPath);
            zipos = new ZipOutputStream(fos);
            zipos.setEncoding("GBK");
            // Each item is added at the archive's top level under its own name, so a directory's
            // files keep paths relative to that directory's parent.
            for (File file : files) {
                if (file.exists()) {
                    doZip(zipos, file, "");
                }else {
                    throw new FileNotFoundException(file.getAbsoluteFile()+" not found!!");
                }
            }
            // Flushes before the finally block closes zipos, and that close writes the archive's
            // central directory.
            fos.flush();
            zipos.flush();
        } catch (IOException e) {
            throw e;
        } finally {
            // As in zipFile, both closes are attempted, and the last close failure is the one
            // thrown.
            IOException closeError = null;
            //关闭流
            if(zipos != null){
                try {
                    zipos.close();
                } catch (IOException e) {
                    closeError = e;
                }
            }
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    closeError = e;
                }
            }
            if(closeError != null){
                throw closeError;
            }
        }
    }
    
    
}
