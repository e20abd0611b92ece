/*
 * Serializable class with an empty body, so its instances carry no state.
 */
package co.galrovel.beetv.HereNowGeneral;

import java.io.Serializable;

public class Notification implements Serializable {
}
