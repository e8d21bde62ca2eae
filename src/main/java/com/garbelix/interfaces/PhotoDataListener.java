/*
 * Callbacks from photo dialogs about display size and sharing, deleting a photo by id, saving or
 * leaving without saving, and a request to log in.
 */
package com.garbelix.interfaces;

public interface PhotoDataListener {
    void dialogPhoto(boolean enlarged, boolean canShare, boolean isMine);
    void photoSize(boolean origin, boolean enlarged, String jpegFile);
    void isDelete(boolean show, String id);
    void isSave(boolean isPrivacy);
    void isBackNotSave();
    void isLogIn();
}
