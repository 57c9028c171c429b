/*
 * Checks that DevAreaManager reads back the values saved in its state files through
 * UserStateDirectoryBase, with the development feed address empty while its file is absent.
 */
package org.torvenor.dpc.gui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DevAreaManagerTest {

    @Test
    void readsTheSavedFolderAndFeedUrls() {
        // Deleting the file first makes the empty case hold whatever earlier runs left in the
        // state folder.
        UserStateDirectoryBase.getUserFile(DevAreaManager.BASE_FEED_URL_DEV_STATE_FILE).delete();
        assertEquals("", DevAreaManager.getBaseFeedUrlDev());
        UserStateDirectoryBase.putUserSerializedObject(DevAreaManager.BASE_FEED_DIR_STATE_FILE, "C:\\feeds\\out");
        UserStateDirectoryBase.putUserSerializedObject(DevAreaManager.BASE_FEED_URL_STATE_FILE, "http://feeds.example/");
        UserStateDirectoryBase.putUserSerializedObject(DevAreaManager.BASE_FEED_URL_DEV_STATE_FILE, "http://localhost/dev/");
        // The backslashes saved come back as forward slashes.
        assertEquals("C:/feeds/out", DevAreaManager.getBaseFileLocation());
        assertEquals("http://feeds.example/", DevAreaManager.getBaseFeedUrl());
        assertEquals("http://localhost/dev/", DevAreaManager.getBaseFeedUrlDev());
    }
}
