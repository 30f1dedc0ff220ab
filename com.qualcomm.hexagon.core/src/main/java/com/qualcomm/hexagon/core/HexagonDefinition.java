/*
 * Defines the target named Hexagon; getName turns the stored name into a dot-prefixed project file
 * name, so "Foo" becomes ".fooproject".
 */
package com.qualcomm.hexagon.core;

import com.qualcomm.ide.core.properties.AbstractTarget;

public class HexagonDefinition extends AbstractTarget {

    public static final String TARGET_NAME = "Hexagon";

    private String             name;

    public String getName() {
        return new StringBuilder(".").append(name.toLowerCase()).append("project").toString();
    }

    public void setName(String name) {
        this.name = name;
    }

}
