package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for Walle's channel reader (not served): reads the channel JSON that Walle writes
 * under id 0x71777777 in the APK signing block; null when the APK has none.
 */
public class WalleChannelReader {

    private static final int CHANNEL_ID = 0x71777777;

    public static ChannelInfo getChannelInfo(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            // End of central directory (no zip comment): the central directory's offset at +16.
            ByteBuffer eocd = read(apk, apk.length() - 22, 22);
            long centralDir = eocd.getInt(16) & 0xffffffffL;
            ByteBuffer footer = read(apk, centralDir - 24, 24);
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, "US-ASCII"))) {
                return null;
            }
            long size = footer.getLong(0);
            ByteBuffer block = read(apk, centralDir - size, (int) size - 24);
            while (block.remaining() >= 12) {
                long length = block.getLong();
                int id = block.getInt();
                if (id == CHANNEL_ID) {
                    byte[] value = new byte[(int) length - 4];
                    block.get(value);
                    JSONObject json = new JSONObject(new String(value, "UTF-8"));
                    return new ChannelInfo(json.optString("channel", null));
                }
                block.position(block.position() + (int) length - 4);
            }
        } catch (Exception e) {
            // No readable APK, or no signing block: no channel.
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws Exception {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
