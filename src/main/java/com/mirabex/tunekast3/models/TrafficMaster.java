package com.mirabex.tunekast3.models;

import java.io.Serializable;

/**
 * The traffic data kept by the traffic editor.
 */
public class TrafficMaster implements Serializable {
}
