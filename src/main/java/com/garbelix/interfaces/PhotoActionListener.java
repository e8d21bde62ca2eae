package com.garbelix.interfaces;

import com.garbelix.helpers.PhotoListHelper;

/**
 * Photo list actions. delete and adjustCount also receive the item's adapter position.
 */
public interface PhotoActionListener {
    public void setLargeImage(PhotoListHelper photo);
    public void setSmallImage(PhotoListHelper photo);
    public void delete(PhotoListHelper photo, int position);
   public void adjustCount(PhotoListHelper photo, int position);
}
