package com.example.administrator.Nature.Nature_My;

/**
 * Element type of a logistics-check list that is declared but never filled.
 */
public class My_Logistics_Order_Check_Nature {
}
