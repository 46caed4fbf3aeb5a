package com.beldalin.gps.bean;

import java.io.Serializable;

/**
 * A driver checked for a grab (GrabOrderFragment keeps a list of them). Nothing reads its fields
 * yet, so it has none.
 */
public class CheckDriverBean implements Serializable {
}
