package com.example.administrator.Ada_Sy.Ada_My;

/**
 * Type of an adapter field that is declared but never set; the carrier list uses Simple_Tv_Ada.
 */
public class My_Logistics_Order_Check_Ada {
}
