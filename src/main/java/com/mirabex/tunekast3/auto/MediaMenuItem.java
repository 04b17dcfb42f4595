package com.mirabex.tunekast3.auto;

import java.io.Serializable;

/**
 * An item of the Android Auto media menu, kept under AUTO_MENU_STORAGE.
 */
public class MediaMenuItem implements Serializable {
}
