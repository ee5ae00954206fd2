/*
 * Plain holder of a served area's country, state, city, area, zip code and coordinates, all
 * strings with getter and setter pairs and no checks.
 */
package com.alrofen.orderzapp.locations;

/**
 * A served area. toString() is its row text in the area search list.
 */
public class ServiceLocation {
    String country;
    String state;
    String city;
    String area;
    String zipcode;
    /**
     * Coordinates stay text; callers parse them if they need numbers.
     */
    String latitude;
    String longitude;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return area + ", " + city;
    }
}
