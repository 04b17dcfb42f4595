/*
 * Keeps the BlockFactory it was built with, through which a carousel block reaches the main
 * activity and the shared vertical UI controller.
 */
package com.mirabex.tunekast3.verticalui;

/**
 * Controls a carousel block's slides.
 */
public class CarouselBlockController {
    private final BlockFactory factory;

    public CarouselBlockController(BlockFactory factory) {
        this.factory = factory;
    }

    public BlockFactory getFactory() {
        return factory;
    }
}
