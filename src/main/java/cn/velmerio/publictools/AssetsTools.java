/*
 * Reads a file from the app's assets, through the Context stored by AppTools.init, into one UTF-8
 * string; readDataFromFileName returns null when the asset cannot be opened.
 */
package cn.velmerio.publictools;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/*
 * @Description:assets文件相关工具
 */
public class AssetsTools {

    public static String readDataFromFileName(String fileName) {
        InputStream is = null;
        try {
            is = AppTools.getContext().getAssets().open(fileName);
        }catch (FileNotFoundException e){

        }
        catch (IOException e){
            e.printStackTrace();
        }
        // is stays null when open threw, whether the missing-file case was silently ignored or
        // another IOException was printed.
        if (is == null) {
            return null;
        }
        String data = readDataFromInputStream(is);
        // 关闭输入流
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Reads the whole stream in 64-byte chunks and closes it before returning.
     */
    public static String readDataFromInputStream(InputStream stream) {
        // 将输入流进行包装，提升读的性能
        BufferedInputStream bufferedInputStream = new BufferedInputStream(stream);
        // 一次读取数据的大小
        int readBufferSize = 64;
        // 创建接收数据的字节容器
        byte[] buffer = new byte[readBufferSize];
        String result = "";
        // 暂存全部读到的字节，读完后统一解码
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // 读取的实际长度
        int realReadSize = 0;
        // 将读到的数据组合成字符串
        String str = "";
        // 读不到数据时，或出错时，会返回-1
        while (true) {
            try {
                realReadSize = bufferedInputStream.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (realReadSize == -1) {
                break;
            }
            // Only the bytes actually read are kept, so a final chunk shorter than 64 adds no
            // stale bytes from the previous read.
            byteStream.write(buffer, 0, realReadSize);
        }
        try {
            // Decoding once after all chunks are collected keeps a multi-byte UTF-8 character that
            // straddles two chunks intact.
            str = new String(byteStream.toByteArray(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        result += str;
        // 关闭输入流
        try {
            // Closing the buffered wrapper also closes the stream passed in.
            bufferedInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

}
