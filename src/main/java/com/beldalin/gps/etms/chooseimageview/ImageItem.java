package com.beldalin.gps.etms.chooseimageview;

import java.io.Serializable;

/**
 * A picture chosen in the album; PubParamsApplication.imageItems holds the current choice.
 */
public class ImageItem implements Serializable {
}
