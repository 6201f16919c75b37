/*
 * Takes a data length and two command indices; declares no fields.
 */
package app.ble.gatt.model;

public class GattHeader {


    public GattHeader(int  dataLength,int coreCmdIndex,int cmdIndex){

    }

}
