/*
 * Empty Serializable class with no fields, so instances hold no data.
 */
package co.galrovel.beetv.CheckinGeneral;

import java.io.Serializable;

public class VenuePage implements Serializable{
}
