package com.garbelix.interfaces;

import com.garbelix.helpers.PhotoListHelper;

/**
 * Photo list actions. delete also receives the item's adapter position, adjustCount the new count.
 */
public interface PhotoActionListener {
    public void setLargeImage(PhotoListHelper photo);
    public void setSmallImage(PhotoListHelper photo);
    public void delete(PhotoListHelper photo, int position);
   public void adjustCount(PhotoListHelper photo, int count);
}
