/*
 * Empty Serializable class with no fields or methods, so instances carry no data.
 */
package co.galrovel.beetv.CheckinGeneral;

import java.io.Serializable;

public class Categories implements Serializable{
}
