/*
 * Declares an empty public model class with no fields, methods or behavior.
 */
package app.weather.model;

public class Alert2 {

}
