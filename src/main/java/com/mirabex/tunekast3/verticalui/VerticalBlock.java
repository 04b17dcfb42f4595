package com.mirabex.tunekast3.verticalui;

/**
 * A block of the vertical UI: its type's local id and the data it shows.
 */
public class VerticalBlock {
    private final String type;
    /**
     * Any object. Readers must know its class from the block's type.
     */
    private final Object data;

    public VerticalBlock(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
