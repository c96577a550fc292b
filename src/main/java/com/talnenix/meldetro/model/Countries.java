/*
 * Static lookup tables for country and exchange codes. getCountries lists 34 countries as Country
 * objects, each with a three-letter code, a display name and a true flag. createExchangeMap maps
 * each of those same 34 codes to a string of exchange codes. addIndexExchanges returns four index
 * codes that also appear inside some of the map values. Each call builds a new collection.
 */
package com.talnenix.meldetro.model;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.List;
import java.util.Map;

public final class Countries {
   public static final Countries INSTANCE;

   private Countries() {
   }

   public static final List<String> addIndexExchanges() {
      // arrayListOf gives a mutable ArrayList, so a caller may change it without affecting later
      // results.
      return (List)CollectionsKt.arrayListOf(new String[]{"FGI", "SNP", "NIM", "DJI"});
   }

   public static final List<Country> getCountries() {
      // The list is not in alphabetical order; for example, Finland comes after United Kingdom.
      return ArraysKt.toList(new Country[]{new Country("ARG", "Argentina", true), new Country("AUS", "Australia", true), new Country("AUT", "Austria", true), new Country("BRA", "Brazil", true), new Country("CAN", "Canada", true), new Country("DEN", "Denmark", true), new Country("FRA", "France", true), new Country("GER", "Germany", true), new Country("HKG", "Hong Kong", true), new Country("IND", "India", true), new Country("INZ", "Indonesia", true), new Country("IRE", "Ireland", true), new Country("ISR", "Israel", true), new Country("ITA", "Italy", true), new Country("JAP", "Japan", true), new Country("MAL", "Malaysia", true), new Country("MEX", "Mexico", true), new Country("NTH", "Netherlands", true), new Country("NZD", "New Zealand", true), new Country("NOR", "Norway", true), new Country("POR", "Portugal", true), new Country("RUS", "Russia", true), new Country("SIN", "Singapore", true), new Country("SPA", "Spain", true), new Country("SKO", "South Korea", true), new Country("SWE", "Sweden", true), new Country("SWI", "Switzerland", true), new Country("UKI", "United Kingdom", true), new Country("FIN", "Finland", true), new Country("GRE", "Greece", true), new Country("BEL", "Belgium", true), new Country("THA", "Thailand", true), new Country("SAF", "South Africa", true), new Country("USA", "USA", true)});
   }

   public static final Map<String, String> createExchangeMap() {
      // Values are comma-separated exchange codes, mostly with a space after each comma but not
      // always, as in the "NYS,NAS" part of the USA value. Some codes appear for more than one
      // country, such as KLS for SIN and MAL, and PNK for JAP and USA. mapOf yields a read-only
      // map.
      return MapsKt.mapOf(new Pair[]{TuplesKt.to("GRE", "ATH"), TuplesKt.to("BEL", "BRU"), TuplesKt.to("ARG", "BUE"), TuplesKt.to("AUS", "ASX"), TuplesKt.to("SAF", "JNB"), TuplesKt.to("AUT", "VIE"), TuplesKt.to("BRA", "SAO"), TuplesKt.to("CAN", "TOR, VAN, FGI"), TuplesKt.to("FRA", "PAR"), TuplesKt.to("UKI", "LSE, IOB, YHD, FGI"), TuplesKt.to("GER", "GER, BER, MUN, STU, DUS, FRA"), TuplesKt.to("HKG", "HKG"), TuplesKt.to("IND", "BSE, NSI"), TuplesKt.to("ITA", "MIL"), TuplesKt.to("JAP", "PNK"), TuplesKt.to("MEX", "MEX"), TuplesKt.to("NTH", "AMS"), TuplesKt.to("NZD", "NZE"), TuplesKt.to("POR", "LIS"), TuplesKt.to("RUS", "MCX"), TuplesKt.to("SIN", "KLS, SES"), TuplesKt.to("SPA", "MCE"), TuplesKt.to("SKO", "KOE, KSE, KOSCOM"), TuplesKt.to("SWI", "EBS"), TuplesKt.to("USA", "NYQ, NYS,NAS, NGM, ASE, PNK, NMS, BTS, PCX, YHD, SNP, NIM, DJI"), TuplesKt.to("ISR", "TLV"), TuplesKt.to("DEN", "CPH"), TuplesKt.to("SWE", "STO"), TuplesKt.to("NOR", "OSL"), TuplesKt.to("INZ", "JKT"), TuplesKt.to("MAL", "KLS"), TuplesKt.to("IRE", "ISE"), TuplesKt.to("THA", "SET"), TuplesKt.to("FIN", "HEL")});
   }

   static {
      Countries instance = new Countries();
      INSTANCE = instance;
   }
}
