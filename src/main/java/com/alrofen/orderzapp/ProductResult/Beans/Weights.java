/*
 * Three weights held as text: a maximum, a minimum and a value. None is parsed here, and nothing
 * checks that min_weight is at most max_weight or that weight lies between them.
 */
package com.alrofen.orderzapp.ProductResult.Beans;

public class Weights {
    String max_weight;
    String min_weight;
    String weight;

    public String getMax_weight() {
        return max_weight;
    }

    public void setMax_weight(String max_weight) {
        this.max_weight = max_weight;
    }

    public String getMin_weight() {
        return min_weight;
    }

    public void setMin_weight(String min_weight) {
        this.min_weight = min_weight;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
