/*
 * Represents a delivery slot whose start and end are decimal hours, and renders it through
 * toString as a 12-hour range of the form "hour:minute AM to hour:minute PM", adding the slot date
 * after a comma when one is set. toString chooses the AM or PM suffix and takes 12 off hours of 13
 * or more, then convetTime splits each value into hours and minutes.
 */
package com.alrofen.orderzapp.Checkout.Beans;

import com.alrofen.orderzapp.Utility.OZ;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeliveryTimigSlot {

    String _id;
    boolean available;
    String date;
    boolean ismidnight;
    /**
     * Hours of the day as decimals, where the fractional part is a fraction of an hour, so 9.5 is
     * 9 hours and 30 minutes.
     */
    double from,to;

    public boolean ismidnight() {
        return ismidnight;
    }

    public void setIsmidnight(boolean ismidnight) {
        this.ismidnight = ismidnight;
    }

    public double getFrom() {
        return from;
    }

    public void setFrom(double from) {
        this.from = from;
    }

    public double getTo() {
        return to;
    }

    public void setTo(double to) {
        this.to = to;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    @Override
    public String toString() {


        String timeSLot = "";


        if (getFrom() < 12) {
            String CT = String.format("%.2f", getFrom());
            timeSLot += convetTime(getFrom()) + " "  + "AM to ";
        } else if (getFrom() >= 12 && getFrom() < 13) {

            timeSLot += convetTime(getFrom()) + " "  + "PM to ";
        } else if (getFrom() >= 13) {
            // Rounding to two decimals and subtracting 12 in BigDecimal turns 13.5 into exactly
            // 1.5 without binary double error. Values from 12 up to 13 keep hour 12 and only take
            // the PM suffix.
            BigDecimal b1 = new BigDecimal(String.format("%.2f", getFrom()));
            BigDecimal b2 = new BigDecimal("12");
            double time = b1.subtract(b2).doubleValue();
            timeSLot += convetTime(time) + " "  + "PM to ";
        }
        if (getTo() < 12) {
            timeSLot += convetTime(getTo()) + " "  + "AM";
        } else if (getTo() >= 12 && getTo() < 13) {
            timeSLot += convetTime(getTo())  + " "  + "PM";
        } else if (getTo() >= 13) {
            BigDecimal b1 = new BigDecimal(String.format("%.2f", getTo()));
            BigDecimal b2 = new BigDecimal("12");
            double time = b1.subtract(b2).doubleValue();
            timeSLot += convetTime(time) + " "  + "PM";
        }


        // Every dot in the text becomes a colon, which turns the hour and minute separator from
        // convetTime into ":".
        timeSLot = timeSLot.replace(".", ":");

        if (getDate() != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            String formatedDate = "";
            try {


                // Parsing and reformatting with the same pattern normalises the date text. If
                // parsing fails, formatedDate stays empty and the result ends with a bare comma.
                Date date = simpleDateFormat.parse(getDate());

                formatedDate = simpleDateFormat.format(date);


            } catch (ParseException ex) {
                ex.printStackTrace();
            }


            timeSLot += "," + formatedDate;
        }

        return timeSLot;
    }

    /**
     * Trace for 1.5: n = 1, m = 0.5 and minutes = round(0.5 * 60) = 30. An hour part of 0 becomes
     * 12, so 0.25 gives hour 12 and 15 minutes.
     */
    public String convetTime(double b1) {

        String s = b1 + "";
        int n = (int) b1;
        double m = b1 - n;
        int working_Hur = 0;
        double working_Min = 0;

        working_Hur = n;
        working_Min = Math.round(m * 60);


        if (n == 0) {
            working_Hur = 12;
        }

        String strtime = OZ.round("" + working_Hur) + "." + OZ.round("" + working_Min);
        return strtime;

    }
}
