/*
 * Write-only order line: setters fill it and no getter reads it back. It shares its simple name
 * with com.alrofen.orderzapp.Utility.Cart, so a file using both must fully qualify one of them.
 */
package com.alrofen.orderzapp.PlaceOrder;

/**
 * One order line.
 */
public class Cart {
    String productid;
    /**
     * A primitive int, so a line whose quantity is never set holds 0.
     */
    int qty;
    String instruction;
    String instructionforproduct;
    String messageonproduct;

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setInstructionforproduct(String instructionforproduct) {
        this.instructionforproduct = instructionforproduct;
    }

    public void setMessageonproduct(String messageonproduct) {
        this.messageonproduct = messageonproduct;
    }
}
