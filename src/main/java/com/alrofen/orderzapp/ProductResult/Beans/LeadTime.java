/*
 * Holder of an option and value pair, both kept as text with no parsing or checks.
 */
package com.alrofen.orderzapp.ProductResult.Beans;

public class LeadTime {
    String option;
    String value;

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
