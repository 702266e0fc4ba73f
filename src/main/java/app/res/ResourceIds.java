/*
 * Holds fixed tables of int ids, each a public static final int array, next to int constants that
 * give positions inside such arrays. Nothing here runs past class initialization: the arrays are
 * built when the class initializes, while the INDEX_ constants are compile-time constants copied
 * into each class that reads them. A caller reads an entry as ATTRS_x[INDEX_y]. The code never
 * links a constant to an array, and the same id often sits at different positions in different
 * arrays, so an index is only meaningful against the array it was chosen for. All members are
 * static; there is no instance state.
 */
package app.res;

/**
 * Attribute resource id arrays and the indices of their entries.
 */
public final class ResourceIds {
	/**
	 * Every INDEX_ constant is a compile-time constant, so javac copies its value into each class
	 * that reads it. After a value changes, every class using it must be recompiled, or it keeps
	 * the old number. No constant names its array in code, so the value only finds the intended
	 * entry when used with the array it was chosen for.
	 */
	public static final int INDEX_A = 4;
	public static final int INDEX_A0 = 17;
	public static final int INDEX_A2 = 1;
	public static final int INDEX_A4 = 11;
	/**
	 * Zero is shared by many constants with unrelated names, such as INDEX_A5, INDEX_B3 and
	 * INDEX_D1. Equal values are normal here because each one is a position counted from the start
	 * of some array. Two constants with the same value are not thereby tied to each other or to
	 * the same array.
	 */
	public static final int INDEX_A5 = 0;
	public static final int INDEX_A6 = 5;
	public static final int INDEX_A7 = 9;
	/**
	 * 45 needs an array of at least 46 entries. ATTRS_a, for example, has 29 entries, so its valid
	 * indices are 0 to 28, and ATTRS_a[45] would throw ArrayIndexOutOfBoundsException rather than
	 * return a default.
	 */
	public static final int INDEX_A8 = 45;
	public static final int INDEX_B = 5;
	public static final int INDEX_B0 = 18;
	public static final int INDEX_B2 = 2;
	public static final int INDEX_B3 = 0;
	public static final int INDEX_B4 = 12;
	public static final int INDEX_B6 = 6;
	public static final int INDEX_B7 = 10;
	public static final int INDEX_B8 = 46;
	public static final int INDEX_C = 6;
	public static final int INDEX_C0 = 19;
	public static final int INDEX_C2 = 3;
	public static final int INDEX_C3 = 1;
	public static final int INDEX_C4 = 13;
	public static final int INDEX_C6 = 7;
	public static final int INDEX_C7 = 12;
	public static final int INDEX_C8 = 47;
	public static final int INDEX_D = 7;
	public static final int INDEX_D0 = 20;
	public static final int INDEX_D1 = 0;
	public static final int INDEX_D2 = 4;
	public static final int INDEX_D5 = 0;
	public static final int INDEX_D7 = 14;
	public static final int INDEX_D8 = 48;
	public static final int INDEX_E = 8;
	public static final int INDEX_E0 = 21;
	public static final int INDEX_E1 = 1;
	public static final int INDEX_E2 = 5;
	public static final int INDEX_E5 = 1;
	public static final int INDEX_E8 = 49;
	public static final int INDEX_F = 9;
	public static final int INDEX_F0 = 22;
	public static final int INDEX_F2 = 6;
	public static final int INDEX_F3 = 0;
	public static final int INDEX_F4 = 0;
	public static final int INDEX_F5 = 2;
	public static final int INDEX_F7 = 0;
	public static final int INDEX_F8 = 50;
	public static final int INDEX_G = 10;
	public static final int INDEX_G0 = 23;
	public static final int INDEX_G1 = 0;
	public static final int INDEX_G2 = 7;
	public static final int INDEX_G3 = 1;
	public static final int INDEX_G4 = 1;
	public static final int INDEX_G5 = 3;
	public static final int INDEX_G8 = 51;
	public static final int INDEX_H = 11;
	public static final int INDEX_H0 = 24;
	public static final int INDEX_H1 = 1;
	public static final int INDEX_H2 = 8;
	public static final int INDEX_H4 = 2;
	public static final int INDEX_H5 = 4;
	public static final int INDEX_H7 = 0;
	public static final int INDEX_H8 = 52;
	public static final int INDEX_I0 = 25;
	public static final int INDEX_I1 = 2;
	public static final int INDEX_I2 = 9;
	public static final int INDEX_I3 = 0;
	public static final int INDEX_I4 = 3;
	public static final int INDEX_I5 = 5;
	public static final int INDEX_I7 = 1;
	public static final int INDEX_I8 = 53;
	public static final int INDEX_J0 = 26;
	public static final int INDEX_J1 = 3;
	public static final int INDEX_J2 = 10;
	public static final int INDEX_J3 = 1;
	public static final int INDEX_J4 = 4;
	public static final int INDEX_J5 = 6;
	public static final int INDEX_J7 = 2;
	public static final int INDEX_J8 = 54;
	public static final int INDEX_K0 = 27;
	public static final int INDEX_K1 = 4;
	public static final int INDEX_K2 = 11;
	public static final int INDEX_K4 = 5;
	public static final int INDEX_K5 = 7;
	public static final int INDEX_K6 = 0;
	public static final int INDEX_K7 = 3;
	/**
	 * The values are not contiguous: INDEX_J8 is 54 and INDEX_K8 is 57, and no constant in this
	 * class equals 55 or 56. The constants therefore cannot be used to work out an array's length
	 * or to find which positions have names.
	 */
	public static final int INDEX_K8 = 57;
	public static final int INDEX_L = 0;
	public static final int INDEX_L0 = 28;
	public static final int INDEX_L1 = 5;
	public static final int INDEX_L2 = 12;
	public static final int INDEX_L3 = 0;
	public static final int INDEX_L4 = 6;
	public static final int INDEX_L5 = 8;
	public static final int INDEX_L7 = 4;
	public static final int INDEX_L8 = 58;
	public static final int INDEX_M = 1;
	public static final int INDEX_M0 = 29;
	public static final int INDEX_M1 = 6;
	public static final int INDEX_M2 = 13;
	public static final int INDEX_M3 = 1;
	public static final int INDEX_M4 = 7;
	public static final int INDEX_M5 = 9;
	public static final int INDEX_M6 = 0;
	public static final int INDEX_M7 = 5;
	public static final int INDEX_M8 = 59;
	public static final int INDEX_N0 = 30;
	public static final int INDEX_N1 = 7;
	public static final int INDEX_N2 = 14;
	public static final int INDEX_N3 = 2;
	public static final int INDEX_N4 = 8;
	public static final int INDEX_N6 = 1;
	public static final int INDEX_N7 = 6;
	public static final int INDEX_N8 = 60;
	public static final int INDEX_O = 0;
	public static final int INDEX_O0 = 31;
	public static final int INDEX_O1 = 8;
	public static final int INDEX_O2 = 15;
	public static final int INDEX_O4 = 9;
	public static final int INDEX_O5 = 0;
	public static final int INDEX_O6 = 2;
	public static final int INDEX_O7 = 7;
	public static final int INDEX_O8 = 61;
	public static final int INDEX_P = 1;
	public static final int INDEX_P0 = 32;
	public static final int INDEX_P1 = 9;
	public static final int INDEX_P2 = 16;
	public static final int INDEX_P3 = 0;
	public static final int INDEX_P4 = 10;
	public static final int INDEX_P5 = 1;
	public static final int INDEX_P7 = 8;
	public static final int INDEX_P8 = 62;
	public static final int INDEX_Q = 2;
	public static final int INDEX_Q0 = 33;
	public static final int INDEX_Q1 = 10;
	/**
	 * From INDEX_A2 = 1 to INDEX_P2 = 16 the value rises by one per name, but INDEX_Q2 jumps to
	 * 19. Neighbouring names in a run do not imply consecutive positions, so each value must be
	 * checked against its array rather than inferred from the line above.
	 */
	public static final int INDEX_Q2 = 19;
	public static final int INDEX_Q3 = 1;
	public static final int INDEX_Q4 = 11;
	public static final int INDEX_Q5 = 2;
	public static final int INDEX_Q6 = 0;
	public static final int INDEX_Q7 = 9;
	public static final int INDEX_Q8 = 63;
	public static final int INDEX_R = 3;
	public static final int INDEX_R0 = 34;
	public static final int INDEX_R1 = 11;
	public static final int INDEX_R2 = 20;
	public static final int INDEX_R3 = 2;
	public static final int INDEX_R4 = 12;
	public static final int INDEX_R5 = 3;
	public static final int INDEX_R6 = 1;
	public static final int INDEX_R7 = 10;
	/**
	 * 64 is the largest value among the constants. Only an array with at least 65 entries, such as
	 * ATTRS_u with more than a hundred, can be read at this index without an
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int INDEX_R8 = 64;
	public static final int INDEX_S = 4;
	public static final int INDEX_S0 = 35;
	public static final int INDEX_S1 = 12;
	public static final int INDEX_S4 = 13;
	public static final int INDEX_S5 = 4;
	public static final int INDEX_S6 = 2;
	public static final int INDEX_S7 = 11;
	public static final int INDEX_T = 5;
	public static final int INDEX_T0 = 36;
	public static final int INDEX_T1 = 15;
	public static final int INDEX_T2 = 0;
	public static final int INDEX_T3 = 0;
	public static final int INDEX_T4 = 14;
	public static final int INDEX_T5 = 5;
	public static final int INDEX_T6 = 3;
	public static final int INDEX_T7 = 12;
	/**
	 * After INDEX_R8 = 64 the next name with the same ending, INDEX_T8, is 0. A shared suffix
	 * therefore does not mark one rising sequence, and the value cannot be predicted from the
	 * name.
	 */
	public static final int INDEX_T8 = 0;
	public static final int INDEX_U = 6;
	public static final int INDEX_U0 = 37;
	public static final int INDEX_U1 = 16;
	public static final int INDEX_U2 = 1;
	public static final int INDEX_U3 = 1;
	public static final int INDEX_U4 = 15;
	public static final int INDEX_U5 = 6;
	public static final int INDEX_U6 = 4;
	public static final int INDEX_U7 = 13;
	public static final int INDEX_U8 = 1;
	public static final int INDEX_V = 7;
	public static final int INDEX_V0 = 39;
	public static final int INDEX_V2 = 2;
	public static final int INDEX_V4 = 16;
	public static final int INDEX_V5 = 9;
	public static final int INDEX_V6 = 5;
	public static final int INDEX_V7 = 14;
	public static final int INDEX_V8 = 2;
	public static final int INDEX_W = 8;
	public static final int INDEX_W0 = 40;
	public static final int INDEX_W1 = 0;
	public static final int INDEX_W3 = 0;
	public static final int INDEX_W4 = 17;
	public static final int INDEX_W5 = 10;
	public static final int INDEX_W6 = 6;
	public static final int INDEX_W7 = 15;
	public static final int INDEX_X = 9;
	public static final int INDEX_X0 = 41;
	public static final int INDEX_X2 = 1;
	public static final int INDEX_X3 = 1;
	public static final int INDEX_X4 = 18;
	public static final int INDEX_X6 = 7;
	public static final int INDEX_X7 = 16;
	public static final int INDEX_Y = 10;
	public static final int INDEX_Y1 = 0;
	public static final int INDEX_Y2 = 2;
	public static final int INDEX_Y3 = 2;
	public static final int INDEX_Y4 = 19;
	public static final int INDEX_Y5 = 0;
	public static final int INDEX_Y6 = 8;
	public static final int INDEX_Y7 = 17;
	public static final int INDEX_Y8 = 0;
	public static final int INDEX_Z = 11;
	/**
	 * INDEX_A0 through INDEX_X0 run from 17 to 41, yet INDEX_Z0 is 0. This is another place where
	 * a name pattern does not give the value.
	 */
	public static final int INDEX_Z0 = 0;
	public static final int INDEX_Z1 = 1;
	public static final int INDEX_Z2 = 3;
	public static final int INDEX_Z4 = 20;
	public static final int INDEX_Z5 = 2;
	public static final int INDEX_Z6 = 9;
	public static final int INDEX_Z7 = 18;
	public static final int INDEX_Z8 = 1;
	/**
	 * Constants are listed by name, with uppercase before lowercase as in ASCII, not by value.
	 * INDEX_Z8 = 1 is followed directly by INDEX_a0 = 12, and INDEX_z8 = 44 at the end of the list
	 * is one below INDEX_A8 = 45 at the top, so nearby lines say nothing about nearby positions.
	 */
	public static final int INDEX_a0 = 12;
	public static final int INDEX_a1 = 1;
	public static final int INDEX_a3 = 4;
	public static final int INDEX_a5 = 21;
	public static final int INDEX_a6 = 3;
	public static final int INDEX_a7 = 10;
	public static final int INDEX_a8 = 19;
	public static final int INDEX_a9 = 2;
	public static final int INDEX_b0 = 13;
	public static final int INDEX_b1 = 2;
	public static final int INDEX_b3 = 6;
	public static final int INDEX_b5 = 22;
	public static final int INDEX_b6 = 4;
	public static final int INDEX_b7 = 11;
	public static final int INDEX_b8 = 20;
	public static final int INDEX_b9 = 3;
	public static final int INDEX_c0 = 14;
	public static final int INDEX_c1 = 3;
	public static final int INDEX_c3 = 7;
	public static final int INDEX_c5 = 23;
	public static final int INDEX_c6 = 5;
	public static final int INDEX_c7 = 12;
	public static final int INDEX_c8 = 21;
	public static final int INDEX_c9 = 4;
	public static final int INDEX_d0 = 15;
	public static final int INDEX_d1 = 4;
	public static final int INDEX_d2 = 0;
	public static final int INDEX_d3 = 8;
	public static final int INDEX_d5 = 24;
	public static final int INDEX_d6 = 6;
	public static final int INDEX_d7 = 13;
	public static final int INDEX_d8 = 22;
	public static final int INDEX_d9 = 5;
	public static final int INDEX_e0 = 16;
	public static final int INDEX_e1 = 5;
	public static final int INDEX_e2 = 1;
	public static final int INDEX_e3 = 9;
	public static final int INDEX_e5 = 25;
	public static final int INDEX_e6 = 7;
	public static final int INDEX_e7 = 14;
	public static final int INDEX_e8 = 23;
	public static final int INDEX_e9 = 6;
	public static final int INDEX_f0 = 17;
	public static final int INDEX_f1 = 6;
	public static final int INDEX_f2 = 2;
	public static final int INDEX_f5 = 26;
	public static final int INDEX_f6 = 8;
	public static final int INDEX_f7 = 15;
	public static final int INDEX_f8 = 24;
	public static final int INDEX_f9 = 7;
	/**
	 * The names ending in 3 count 0 to 9 from INDEX_g3 to INDEX_p3, drop back to 0 at INDEX_r3,
	 * and later reach 10 and 11 at INDEX_y3 and INDEX_z3. A letter suffix alone does not tell
	 * which array a constant indexes.
	 */
	public static final int INDEX_g3 = 0;
	public static final int INDEX_g5 = 29;
	public static final int INDEX_g6 = 9;
	public static final int INDEX_g7 = 16;
	public static final int INDEX_g8 = 25;
	public static final int INDEX_h3 = 1;
	public static final int INDEX_h5 = 30;
	public static final int INDEX_h6 = 10;
	public static final int INDEX_h7 = 17;
	public static final int INDEX_h8 = 26;
	public static final int INDEX_i0 = 3;
	public static final int INDEX_i1 = 0;
	public static final int INDEX_i3 = 2;
	public static final int INDEX_i5 = 31;
	public static final int INDEX_i6 = 11;
	public static final int INDEX_i7 = 18;
	public static final int INDEX_i8 = 27;
	public static final int INDEX_j1 = 1;
	public static final int INDEX_j3 = 3;
	public static final int INDEX_j4 = 0;
	public static final int INDEX_j5 = 32;
	public static final int INDEX_j6 = 12;
	public static final int INDEX_j7 = 19;
	public static final int INDEX_j8 = 28;
	public static final int INDEX_k0 = 0;
	public static final int INDEX_k3 = 4;
	public static final int INDEX_k4 = 1;
	public static final int INDEX_k5 = 33;
	public static final int INDEX_k6 = 13;
	public static final int INDEX_k7 = 20;
	public static final int INDEX_k8 = 29;
	public static final int INDEX_l0 = 1;
	public static final int INDEX_l1 = 0;
	public static final int INDEX_l3 = 5;
	public static final int INDEX_l4 = 2;
	public static final int INDEX_l6 = 14;
	public static final int INDEX_l7 = 21;
	public static final int INDEX_l8 = 30;
	public static final int INDEX_m0 = 3;
	public static final int INDEX_m1 = 1;
	public static final int INDEX_m3 = 6;
	public static final int INDEX_m4 = 3;
	public static final int INDEX_m6 = 15;
	public static final int INDEX_m7 = 22;
	public static final int INDEX_m8 = 31;
	public static final int INDEX_n = 0;
	public static final int INDEX_n0 = 4;
	public static final int INDEX_n1 = 2;
	public static final int INDEX_n3 = 7;
	public static final int INDEX_n4 = 4;
	public static final int INDEX_n6 = 16;
	public static final int INDEX_n7 = 23;
	public static final int INDEX_n8 = 32;
	public static final int INDEX_o = 1;
	public static final int INDEX_o0 = 5;
	public static final int INDEX_o3 = 8;
	public static final int INDEX_o6 = 17;
	public static final int INDEX_o7 = 24;
	public static final int INDEX_o8 = 33;
	public static final int INDEX_p = 2;
	public static final int INDEX_p0 = 6;
	public static final int INDEX_p3 = 9;
	public static final int INDEX_p4 = 0;
	public static final int INDEX_p6 = 18;
	public static final int INDEX_p7 = 25;
	public static final int INDEX_p8 = 34;
	public static final int INDEX_q0 = 7;
	public static final int INDEX_q4 = 1;
	public static final int INDEX_q6 = 19;
	public static final int INDEX_q8 = 35;
	public static final int INDEX_r0 = 8;
	public static final int INDEX_r3 = 0;
	public static final int INDEX_r4 = 2;
	public static final int INDEX_r5 = 0;
	public static final int INDEX_r6 = 20;
	public static final int INDEX_r7 = 0;
	public static final int INDEX_r8 = 36;
	public static final int INDEX_s0 = 9;
	public static final int INDEX_s3 = 1;
	public static final int INDEX_s4 = 3;
	public static final int INDEX_s6 = 21;
	public static final int INDEX_s7 = 1;
	public static final int INDEX_s8 = 37;
	public static final int INDEX_t0 = 10;
	public static final int INDEX_t3 = 2;
	public static final int INDEX_t4 = 4;
	public static final int INDEX_t5 = 0;
	public static final int INDEX_t7 = 2;
	public static final int INDEX_t8 = 38;
	public static final int INDEX_u0 = 11;
	public static final int INDEX_u3 = 3;
	public static final int INDEX_u4 = 5;
	public static final int INDEX_u5 = 1;
	public static final int INDEX_u7 = 3;
	public static final int INDEX_u8 = 39;
	public static final int INDEX_v0 = 12;
	public static final int INDEX_v3 = 4;
	public static final int INDEX_v4 = 6;
	public static final int INDEX_v6 = 0;
	public static final int INDEX_v7 = 4;
	public static final int INDEX_v8 = 40;
	public static final int INDEX_w = 0;
	public static final int INDEX_w0 = 13;
	public static final int INDEX_w3 = 5;
	public static final int INDEX_w4 = 7;
	public static final int INDEX_w6 = 1;
	public static final int INDEX_w7 = 5;
	public static final int INDEX_w8 = 41;
	public static final int INDEX_x = 1;
	public static final int INDEX_x0 = 14;
	public static final int INDEX_x2 = 0;
	public static final int INDEX_x3 = 6;
	public static final int INDEX_x4 = 8;
	public static final int INDEX_x6 = 2;
	public static final int INDEX_x7 = 6;
	public static final int INDEX_x8 = 42;
	public static final int INDEX_y = 2;
	public static final int INDEX_y0 = 15;
	public static final int INDEX_y3 = 10;
	public static final int INDEX_y4 = 9;
	public static final int INDEX_y5 = 0;
	public static final int INDEX_y6 = 3;
	public static final int INDEX_y7 = 7;
	public static final int INDEX_y8 = 43;
	public static final int INDEX_z = 3;
	public static final int INDEX_z0 = 16;
	public static final int INDEX_z2 = 0;
	public static final int INDEX_z3 = 11;
	public static final int INDEX_z4 = 10;
	public static final int INDEX_z6 = 4;
	public static final int INDEX_z7 = 8;
	public static final int INDEX_z8 = 44;

	/**
	 * Holds 29 ids in ascending order, so the valid indices are 0 to 28. The id 2130968960 sits at
	 * index 12 here but at index 3 in ATTRS_k, so an index meant for one array returns an
	 * unrelated id, or throws, when applied to another. final fixes only the reference: the
	 * elements stay assignable, and every reader shares this one instance, so code must treat the
	 * contents as read-only.
	 */
	public static final int ATTRS_a[] = {
		2130968653,2130968660,2130968661,2130968862,2130968863,2130968864,2130968865,2130968866,2130968867,2130968906,2130968928,2130968929,2130968960,2130969079,2130969086,2130969094,2130969095,2130969100,2130969120,2130969141,2130969265,2130969396,2130969459,2130969468,2130969469,2130969597,2130969601,2130969739,2130969752
	};
	/**
	 * Has a single entry, so only index 0 is valid; any constant above 0, such as INDEX_A2 = 1,
	 * throws ArrayIndexOutOfBoundsException against it. Its one value, 16842931, is also at index
	 * 0 of ATTRS_x1, ATTRS_r2 and ATTRS_E4.
	 */
	public static final int ATTRS_b[] = {
		16842931
	};
	/**
	 * Has a single entry, 16843071. The same value is at index 0 of ATTRS_h0, index 3 of ATTRS_G7
	 * and index 11 of ATTRS_s1, which shows how one id gets a different position in each array
	 * that contains it.
	 */
	public static final int ATTRS_c[] = {
		16843071
	};
	/**
	 * Has length zero. Any indexed read throws ArrayIndexOutOfBoundsException, including with any
	 * INDEX_ constant equal to 0, and a loop over it runs no iterations.
	 */
	public static final int ATTRS_d[] = {
	};
	/**
	 * Has six entries. It starts with the same two ids as ATTRS_a, at indices 0 and 1, but then
	 * diverges: 2130969601 is at index 4 here and at index 26 in ATTRS_a. Matching leading entries
	 * do not make the two arrays index-compatible.
	 */
	public static final int ATTRS_e[] = {
		2130968653,2130968660,2130968799,2130969079,2130969601,2130969752
	};
	public static final int ATTRS_f[] = {
		2130968984,2130969126
	};
	public static final int ATTRS_g[] = {
		16842994,2130968717,2130968718,2130969254,2130969255,2130969391,2130969536,2130969548
	};
	/**
	 * Has the same six values, in the same order, as ATTRS_F6, but the two are separate array
	 * objects, so a store into one does not show in the other. An index that is valid for one
	 * gives the same id from the other only while both stay unchanged.
	 */
	public static final int ATTRS_h[] = {
		16843036,16843156,16843157,16843158,16843532,16843533
	};
	/**
	 * 16843161 is at index 1 here, at index 0 in ATTRS_j, and is the only entry of ATTRS_G6. Code
	 * that moves an index between these arrays reads a different id or runs off the end.
	 */
	public static final int ATTRS_i[] = {
		16842960,16843161
	};
	public static final int ATTRS_j[] = {
		16843161,16843849,16843850,16843851
	};
	/**
	 * Has eight ascending entries. Three small values come first, and 2130968960 follows at index
	 * 3; in ATTRS_a that same id is at index 12.
	 */
	public static final int ATTRS_k[] = {
		16842964,16843919,16844096,2130968960,2130968985,2130969244,2130969245,2130969587
	};
	public static final int ATTRS_l[] = {
		2130969581,2130969582,2130969584,2130969585
	};
	public static final int ATTRS_m[] = {
		2130969239,2130969240,2130969241
	};
	public static final int ATTRS_q[] = {
		16843033,2130969571,2130969737,2130969738
	};
	public static final int ATTRS_r[] = {
		16843074,2130969732,2130969733,2130969734
	};
	/**
	 * 16842804 is at index 0 here, and also at index 0 of ATTRS_t, ATTRS_j0, ATTRS_O3, ATTRS_S8
	 * and ATTRS_X8. This is one of the few cases where a single id holds the same position across
	 * several arrays.
	 */
	public static final int ATTRS_s[] = {
		16842804,16843117,16843118,16843119,16843120,16843666,16843667
	};
	/**
	 * Has 22 ascending entries, valid indices 0 to 21. Its last four ids, 2130969056, 2130969065,
	 * 2130969645 and 2130969700, also end ATTRS_q7, but here they are at indices 16, 17, 20 and
	 * 21, and there at 12 to 15.
	 */
	public static final int ATTRS_t[] = {
		16842804,2130968646,2130968647,2130968648,2130968649,2130968650,2130968941,2130968942,2130968943,2130968944,2130968946,2130968947,2130968948,2130968949,2130968964,2130969023,2130969056,2130969065,2130969168,2130969247,2130969645,2130969700
	};
	/**
	 * Has more than a hundred ascending entries, the longest array here, so it can take large
	 * indices such as 64. The ids are not consecutive: 2130968592 is followed by 2130968594. An
	 * entry's index therefore cannot be computed by subtracting the first id from it.
	 */
	public static final int ATTRS_u[] = {
		16842839,16842926,2130968580,2130968581,2130968582,2130968583,2130968584,2130968585,
		2130968586,2130968587,2130968588,2130968589,2130968590,2130968591,2130968592,2130968594,
		2130968595,2130968596,2130968597,2130968598,2130968599,2130968600,2130968601,2130968602,
		2130968603,2130968604,2130968605,2130968606,2130968607,2130968608,2130968609,2130968610,
		2130968611,2130968612,2130968617,2130968621,2130968622,2130968623,2130968624,2130968645,
		2130968691,2130968710,2130968711,2130968712,2130968713,2130968714,2130968720,2130968721,
		2130968747,2130968756,2130968812,2130968813,2130968814,2130968816,2130968817,2130968818,
		2130968819,2130968836,2130968838,2130968849,2130968877,2130968925,2130968926,2130968927,
		2130968931,2130968936,2130968953,2130968954,2130968957,2130968958,2130968959,2130969094,
		2130969113,2130969250,2130969251,2130969252,2130969253,2130969256,2130969257,2130969258,
		2130969259,2130969260,2130969261,2130969262,2130969263,2130969264,2130969426,2130969427,
		2130969428,2130969458,2130969460,2130969476,2130969478,2130969479,2130969480,2130969514,
		2130969517,2130969518,2130969519,2130969558,2130969559,2130969610,2130969668,2130969670,
		2130969671,2130969672,2130969674,2130969675,2130969676,2130969677,2130969688,2130969689,
		2130969754,2130969755,2130969757,2130969758,2130969815,2130969829,2130969830,2130969831,
		2130969832,2130969833,2130969834,2130969835,2130969836,2130969837,2130969838
	};
	public static final int ATTRS_v[] = {
		2130968654,2130968664,2130968665,2130968667,2130968668,2130968669,2130969096,2130969097,2130969308,2130969403,2130969812,2130969813
	};
	/**
	 * Java names are case-sensitive, so ATTRS_I and ATTRS_i are different arrays. This one has
	 * nine entries, while ATTRS_i has two, and an index valid for one is not valid for the other.
	 * The same holds for ATTRS_J and ATTRS_j, and for ATTRS_K and ATTRS_k.
	 */
	public static final int ATTRS_I[] = {
		16843065,2130969084,2130969121,2130969322,2130969529,2130969531,2130969767,2130969770,2130969772
	};
	public static final int ATTRS_J[] = {
		2130968662,2130968960,2130969009,2130969010,2130969011,2130969012,2130969013,2130969087,2130969395,2130969419,2130969421,2130969422
	};
	public static final int ATTRS_K[] = {
		16843072,2130969135
	};
	/**
	 * Has 19 entries, valid indices 0 to 18. Three small values come first, then 2130968662 at
	 * index 3; that id also opens ATTRS_J at index 0 and ATTRS_o4 at index 0.
	 */
	public static final int ATTRS_N[] = {
		16843039,16843040,16843840,2130968662,2130968678,2130968679,2130968680,2130968681,
		2130968682,2130968684,2130968685,2130968686,2130969071,2130969419,2130969421,2130969422,
		2130969425,2130969523,2130969526
	};
	/**
	 * Has a single entry, so only index 0 is valid.
	 */
	public static final int ATTRS_g0[] = {
		2130968627
	};
	public static final int ATTRS_h0[] = {
		16843071,16843072,2130968725,2130968726,2130968727,2130968729,2130968730,2130968731,
		2130968868,2130968869,2130968871,2130968872,2130968874
	};
	/**
	 * Has 42 ascending entries, valid indices 0 to 41. The pair 2130969523 and 2130969526 sits at
	 * indices 37 and 38 here, while in ATTRS_H3 the same pair is at indices 0 and 1.
	 */
	public static final int ATTRS_j0[] = {
		16842804,16842901,16842904,16842923,16843039,16843087,16843237,2130968750,2130968751,
		2130968754,2130968755,2130968757,2130968758,2130968759,2130968761,2130968762,2130968763,
		2130968764,2130968765,2130968766,2130968767,2130968772,2130968773,2130968774,2130968776,
		2130968792,2130968793,2130968794,2130968795,2130968796,2130968797,2130968798,2130968974,
		2130969085,2130969101,2130969105,2130969494,2130969523,2130969526,2130969533,2130969690,
		2130969705
	};
	public static final int ATTRS_Y0[] = {
		2130968749,2130968768,2130968769,2130968770,2130969520,2130969549,2130969550
	};
	public static final int ATTRS_g1[] = {
		2130969122,2130969124,2130969125
	};
	public static final int ATTRS_h1[] = {
		2130968788,2130968791
	};
	public static final int ATTRS_k1[] = {
		2130968789,2130969296,2130969521
	};
	public static final int ATTRS_o1[] = {
		2130968803,2130968804,2130968805,2130968875,2130968987,2130968988,2130968989,2130968990,
		2130968991,2130968992,2130968993,2130968994,2130969008,2130969067,2130969311,2130969503,
		2130969505,2130969588,2130969739,2130969741,2130969742,2130969749,2130969753
	};
	public static final int ATTRS_p1[] = {
		2130969177,2130969178
	};
	public static final int ATTRS_q1[] = {
		16843173,16843551,16844359,2130968628,2130969164
	};
	public static final int ATTRS_r1[] = {
		16843015,2130968715,2130968722,2130968723
	};
	/**
	 * ATTRS_v1 matches this array through index 12, then inserts 16843189 and 16843190. Every
	 * shared entry after that point sits two places later in ATTRS_v1: 16843551 is at index 13
	 * here and at index 15 there.
	 */
	public static final int ATTRS_s1[] = {
		16842948,16842960,16842972,16842996,16842997,16842999,16843000,16843001,16843002,
		16843039,16843040,16843071,16843072,16843551,16843552,16843553,16843554,16843555,16843556,
		16843557,16843558,16843559,16843560,16843701,16843702,16843770,16843840,2130968632,2130968633,
		2130968673,2130968674,2130968675,2130968743,2130968857,2130968858,2130968940,2130969036,
		2130969037,2130969038,2130969039,2130969040,2130969041,2130969042,2130969043,2130969044,
		2130969045,2130969046,2130969047,2130969048,2130969050,2130969051,2130969052,2130969053,
		2130969054,2130969074,2130969179,2130969180,2130969181,2130969182,2130969183,2130969184,
		2130969185,2130969186,2130969187,2130969188,2130969189,2130969190,2130969191,2130969192,
		2130969193,2130969194,2130969195,2130969196,2130969197,2130969198,2130969199,2130969200,
		2130969201,2130969202,2130969203,2130969204,2130969205,2130969206,2130969207,2130969208,
		2130969209,2130969210,2130969211,2130969212,2130969213,2130969214,2130969215,2130969216,
		2130969217,2130969218,2130969219,2130969220,2130969221,2130969222,2130969223,2130969224,
		2130969226,2130969227,2130969228,2130969229,2130969230,2130969231,2130969232,2130969233,
		2130969234,2130969237,2130969242,2130969357,2130969358,2130969434,2130969442,2130969451,
		2130969470,2130969471,2130969472,2130969775,2130969779,2130969781,2130969820
	};
	/**
	 * Begins with 16842948 like ATTRS_s1, ATTRS_v1, ATTRS_p2 and ATTRS_w5, but its second entry is
	 * 16842965 rather than 16842960. Positions from ATTRS_s1 already differ here at index 1.
	 */
	public static final int ATTRS_t1[] = {
		16842948,16842965,16842966,16842967,16842968,16842969,16842972,16842996,16842997,
		16842998,16842999,16843000,16843001,16843002,16843039,16843040,16843071,16843072,16843699,
		16843700,16843701,16843702,16843840,16844091,16844092,2130968673,2130968674,2130968675,
		2130968743,2130968780,2130968781,2130968782,2130968783,2130968784,2130968854,2130968857,
		2130968858,2130969036,2130969037,2130969038,2130969039,2130969040,2130969041,2130969042,
		2130969043,2130969044,2130969045,2130969046,2130969047,2130969048,2130969050,2130969051,
		2130969052,2130969053,2130969054,2130969074,2130969171,2130969179,2130969180,2130969181,
		2130969182,2130969183,2130969184,2130969185,2130969186,2130969187,2130969188,2130969189,
		2130969190,2130969191,2130969192,2130969193,2130969194,2130969195,2130969196,2130969197,
		2130969198,2130969199,2130969200,2130969201,2130969202,2130969203,2130969204,2130969205,
		2130969206,2130969207,2130969208,2130969209,2130969210,2130969211,2130969212,2130969213,
		2130969214,2130969215,2130969216,2130969217,2130969218,2130969219,2130969220,2130969221,
		2130969222,2130969223,2130969224,2130969226,2130969227,2130969228,2130969229,2130969230,
		2130969231,2130969232,2130969233,2130969234,2130969237,2130969238,2130969242
	};
	public static final int ATTRS_u1[] = {
		2130968860,2130969447
	};
	/**
	 * Shares most ids with ATTRS_s1 but is offset by the two extra values at indices 13 and 14.
	 * Indices chosen for ATTRS_s1 land on different ids here.
	 */
	public static final int ATTRS_v1[] = {
		16842948,16842960,16842972,16842996,16842997,16842999,16843000,16843001,16843002,
		16843039,16843040,16843071,16843072,16843189,16843190,16843551,16843552,16843553,16843554,
		16843555,16843556,16843557,16843558,16843559,16843560,16843701,16843702,16843770,16843840,
		2130968632,2130968633,2130968673,2130968674,2130968675,2130968743,2130968853,2130968857,
		2130968858,2130968923,2130968940,2130969036,2130969037,2130969038,2130969039,2130969040,
		2130969041,2130969042,2130969043,2130969044,2130969045,2130969046,2130969047,2130969048,
		2130969050,2130969051,2130969052,2130969053,2130969054,2130969074,2130969179,2130969180,
		2130969181,2130969182,2130969183,2130969184,2130969185,2130969186,2130969187,2130969188,
		2130969189,2130969190,2130969191,2130969192,2130969193,2130969194,2130969195,2130969196,
		2130969198,2130969199,2130969200,2130969201,2130969202,2130969203,2130969204,2130969205,
		2130969206,2130969207,2130969208,2130969209,2130969210,2130969211,2130969212,2130969213,
		2130969214,2130969215,2130969216,2130969217,2130969218,2130969219,2130969221,2130969222,
		2130969223,2130969224,2130969226,2130969227,2130969228,2130969229,2130969230,2130969231,
		2130969232,2130969233,2130969234,2130969237,2130969242,2130969357,2130969358,2130969434,
		2130969442,2130969451,2130969472,2130969779,2130969781
	};
	public static final int ATTRS_w1[] = {
		2130969163,2130969586
	};
	public static final int ATTRS_x1[] = {
		16842931,2130969174,2130969175,2130969176,2130969225,2130969235,2130969236
	};
	public static final int ATTRS_y1[] = {
		2130968643,2130968900,2130968901,2130968902,2130968903,2130968904,2130968905,2130968907,
		2130968908,2130968909,2130969319
	};
	public static final int ATTRS_z1[] = {
		2130968641,2130968642,2130968670,2130968811,2130968945,2130969070,2130969557,2130969719
	};
	/**
	 * Has a single entry, 2130968960, the same id found at index 12 of ATTRS_a and index 3 of
	 * ATTRS_k. Here it is reachable only at index 0.
	 */
	public static final int ATTRS_A1[] = {
		2130968960
	};
	public static final int ATTRS_B1[] = {
		2130968802,2130968960,2130969002,2130969085,2130969533,2130969546
	};
	/**
	 * Has two entries. Its first id, 2130968676, is also the single entry of ATTRS_V1, so index 0
	 * gives the same id in both arrays, while index 1 is valid only here.
	 */
	public static final int ATTRS_C1[] = {
		2130968676,2130968677
	};
	/**
	 * 16842766 is at index 0 here, and also at index 0 in ATTRS_Z3, ATTRS_X5 and ATTRS_G7, but at
	 * index 1 in ATTRS_a4, where 16842754 comes before it.
	 */
	public static final int ATTRS_F1[] = {
		16842766,2130968662,2130968663,2130968690,2130968960,2130968974,2130969014,2130969015,
		2130969085,2130969099,2130969310,2130969466,2130969494,2130969523,2130969526,2130969533,
		2130969807
	};
	public static final int ATTRS_V1[] = {
		2130968676
	};
	public static final int ATTRS_X1[] = {
		2130969152,2130969248
	};
	/**
	 * Holds seven consecutive ids from 2130969057 to 2130969063, so here an entry's index equals
	 * its id minus 2130969057. ATTRS_P6 and ATTRS_u show that this does not hold in general.
	 */
	public static final int ATTRS_a2[] = {
		2130969057,2130969058,2130969059,2130969060,2130969061,2130969062,2130969063
	};
	public static final int ATTRS_b2[] = {
		16844082,16844083,16844095,16844143,16844144,2130969055,2130969064,2130969065,2130969066,
		2130969786
	};
	public static final int ATTRS_c2[] = {
		16843017,16843264,2130969068
	};
	public static final int ATTRS_g2[] = {
		16843165,16843166,16843169,16843170,16843171,16843172,16843265,16843275,16844048,
		16844049,16844050,16844051
	};
	public static final int ATTRS_h2[] = {
		16843173,16844052
	};
	public static final int ATTRS_i2[] = {
		2130968630,2130968687,2130968708,2130968876,2130968897,2130969114,2130969115,2130969116,
		2130969117,2130969417,2130969496,2130969497,2130969499,2130969822
	};
	public static final int ATTRS_j2[] = {
		2130969419,2130969421,2130969422,2130969425
	};
	public static final int ATTRS_k2[] = {
		16843551,16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,
		16843560,16843770,16843840,2130968899,2130969069,2130969357,2130969359,2130969775,2130969779,
		2130969781
	};
	/**
	 * Has 21 entries, as ATTRS_n2 does, and the two match through index 15, but their tails are
	 * shifted. 2130969824 is at index 16 here and at index 17 in ATTRS_n2, and 2130969828 exists
	 * only here, at index 20.
	 */
	public static final int ATTRS_l2[] = {
		16843551,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,
		16843840,2130968899,2130969069,2130969357,2130969359,2130969779,2130969781,2130969824,
		2130969825,2130969826,2130969827,2130969828
	};
	public static final int ATTRS_m2[] = {
		2130968899,2130968940,2130969069,2130969161,2130969359,2130969434,2130969436,2130969437,
		2130969438,2130969439,2130969551,2130969779
	};
	/**
	 * Ends with 2130969823 through 2130969827 at indices 16 to 20. ATTRS_l2 has 2130969824 through
	 * 2130969828 at the same positions, so the same index gives ids that differ by one.
	 */
	public static final int ATTRS_n2[] = {
		16843551,16843554,16843555,16843556,16843557,16843558,16843559,16843560,16843770,
		16843840,2130968899,2130969069,2130969357,2130969359,2130969779,2130969781,2130969823,
		2130969824,2130969825,2130969826,2130969827
	};
	public static final int ATTRS_o2[] = {
		2130969069,2130969359,2130969360,2130969361,2130969405,2130969407,2130969408,2130969783,
		2130969784,2130969785,2130969817,2130969818,2130969819
	};
	public static final int ATTRS_p2[] = {
		16842948,16842996,16842997,16842999,16843000,16843001,16843002,16843701,16843702,
		2130968673,2130968674,2130968675,2130968743,2130968857,2130968858,2130969074,2130969179,
		2130969180,2130969181,2130969182,2130969183,2130969184,2130969185,2130969186,2130969187,
		2130969188,2130969189,2130969190,2130969191,2130969192,2130969193,2130969194,2130969195,
		2130969196,2130969197,2130969198,2130969199,2130969200,2130969201,2130969202,2130969203,
		2130969204,2130969205,2130969206,2130969207,2130969208,2130969209,2130969210,2130969211,
		2130969212,2130969214,2130969215,2130969216,2130969217,2130969218,2130969219,2130969220,
		2130969221,2130969222,2130969223,2130969224,2130969226,2130969227,2130969228,2130969229,
		2130969230,2130969231,2130969232,2130969233,2130969234,2130969237,2130969242,2130969309,
		2130969313,2130969321,2130969325
	};
	public static final int ATTRS_q2[] = {
		16842927,16842948,16843046,16843047,16843048,2130968929,2130968934,2130969316,2130969532
	};
	public static final int ATTRS_r2[] = {
		16842931,16842996,16842997,16843137
	};
	public static final int ATTRS_s2[] = {
		2130969119,2130969123
	};
	public static final int ATTRS_t2[] = {
		16843436,16843437
	};
	public static final int ATTRS_u2[] = {
		2130968655,2130968656,2130968657,2130968658
	};
	public static final int ATTRS_v2[] = {
		2130969268,2130969269,2130969270,2130969271,2130969272,2130969273
	};
	/**
	 * Has a single entry, 16843296. The same id is at index 2 of ATTRS_B5.
	 */
	public static final int ATTRS_w2[] = {
		16843296
	};
	public static final int ATTRS_y2[] = {
		16842964,16843191,16843192,16843193,16843194,16843237,2130968662,2130968663,2130968885,
		2130968960,2130969100,2130969102,2130969103,2130969104,2130969106,2130969107,2130969494,
		2130969523,2130969526,2130969589,2130969590
	};
	public static final int ATTRS_S2[] = {
		2130968748,2130969520,2130969550
	};
	public static final int ATTRS_W2[] = {
		16843277,2130968912,2130968913,2130968914,2130968915,2130969401,2130969477,2130969843,
		2130969844,2130969845
	};
	public static final int ATTRS_f3[] = {
		16843191,16843192,16843193,16843194,2130969133,2130969145,2130969146,2130969153,
		2130969154,2130969158
	};
	public static final int ATTRS_q3[] = {
		16843237,2130968728,2130968750,2130968752,2130968753,2130968754,2130969494,2130969523,
		2130969526,2130969583,2130969589,2130969590
	};
	/**
	 * Holds the same two values as ATTRS_E3 but is a separate instance. Its second id, 2130969808,
	 * is the only entry of ATTRS_J6, where it sits at index 0 instead of 1.
	 */
	public static final int ATTRS_A3[] = {
		2130968722,2130969808
	};
	public static final int ATTRS_D3[] = {
		2130968930,2130968932,2130968933,2130968935
	};
	public static final int ATTRS_E3[] = {
		2130968722,2130969808
	};
	/**
	 * The pair 2130969523 and 2130969526 is at indices 0 and 1 here. The same two ids appear
	 * together in ATTRS_N, ATTRS_j0, ATTRS_F1, ATTRS_y2, ATTRS_q3, ATTRS_N5, ATTRS_E4 and
	 * ATTRS_G7, each time at a different offset.
	 */
	public static final int ATTRS_H3[] = {
		2130969523,2130969526
	};
	/**
	 * Differs from ATTRS_O3 only at index 0, 16843958 against 16842804. Indices 1 and 2 give the
	 * same ids in both arrays.
	 */
	public static final int ATTRS_K3[] = {
		16843958,16844159,2130969247
	};
	public static final int ATTRS_O3[] = {
		16842804,16844159,2130969247
	};
	public static final int ATTRS_S3[] = {
		2130968790,2130969162
	};
	public static final int ATTRS_V3[] = {
		2130969395,2130969598,2130969740
	};
	public static final int ATTRS_Z3[] = {
		16842766,16842960,16843156,16843230,16843231,16843232
	};
	public static final int ATTRS_a4[] = {
		16842754,16842766,16842960,16843014,16843156,16843230,16843231,16843233,16843234,
		16843235,16843236,16843237,16843375,2130968593,2130968613,2130968615,2130968629,2130968861,
		2130969106,2130969107,2130969404,2130969530,2130969760
	};
	public static final int ATTRS_b4[] = {
		16842926,16843052,16843053,16843054,16843055,16843056,16843057,2130969465,2130969591
	};
	/**
	 * Holds six consecutive ids, from 2130969328 to 2130969333, so indices 0 to 5 are valid.
	 */
	public static final int ATTRS_c4[] = {
		2130969328,2130969329,2130969330,2130969331,2130969332,2130969333
	};
	public static final int ATTRS_d4[] = {
		2130968632,2130968633,2130968940,2130969356,2130969358,2130969434,2130969470,2130969471,
		2130969472,2130969779
	};
	public static final int ATTRS_e4[] = {
		2130969406,2130969409
	};
	public static final int ATTRS_f4[] = {
		2130968638,2130968898,2130969171,2130969334,2130969357,2130969534
	};
	public static final int ATTRS_g4[] = {
		2130968916,2130969172
	};
	public static final int ATTRS_h4[] = {
		2130969642,2130969643,2130969644
	};
	public static final int ATTRS_i4[] = {
		16843093,16843097,16843173,2130969267,2130969523
	};
	public static final int ATTRS_o4[] = {
		2130968662,2130968960,2130969131,2130969132,2130969137,2130969138,2130969142,2130969143,
		2130969144,2130969156,2130969157,2130969158,2130969167,2130969317
	};
	public static final int ATTRS_D4[] = {
		2130969078,2130969140,2130969318
	};
	/**
	 * Has 34 ascending entries, valid indices 0 to 33. Index 34, for instance, is one past the end
	 * and throws ArrayIndexOutOfBoundsException.
	 */
	public static final int ATTRS_E4[] = {
		16842931,16842964,16842973,16843039,2130968693,2130968932,2130968933,2130968951,
		2130968960,2130969078,2130969132,2130969134,2130969136,2130969137,2130969138,2130969139,
		2130969145,2130969146,2130969147,2130969148,2130969149,2130969150,2130969151,2130969155,
		2130969158,2130969159,2130969317,2130969523,2130969526,2130969592,2130969593,2130969594,
		2130969595,2130969761
	};
	public static final int ATTRS_l5[] = {
		2130968787,2130969640
	};
	public static final int ATTRS_m5[] = {
		2130968644,2130968937,2130968938,2130968939,2130969246,2130969305,2130969312,2130969362,
		2130969399,2130969411,2130969495,2130969566,2130969567,2130969568,2130969569,2130969570,
		2130969762,2130969763,2130969764
	};
	/**
	 * 16843126 is at index 0 here and at index 1 in ATTRS_D6.
	 */
	public static final int ATTRS_n5[] = {
		16843126,16843465,2130969416
	};
	public static final int ATTRS_o5[] = {
		2130969580
	};
	public static final int ATTRS_p5[] = {
		16842972,16843551,2130969213,2130969357,2130969820
	};
	public static final int ATTRS_q5[] = {
		2130969296
	};
	public static final int ATTRS_s5[] = {
		2130969323,2130969811
	};
	public static final int ATTRS_v5[] = {
		2130969418,2130969424
	};
	public static final int ATTRS_w5[] = {
		16842948,16842987,16842993,2130969016,2130969017,2130969018,2130969019,2130969020,
		2130969173,2130969493,2130969556,2130969572
	};
	public static final int ATTRS_x5[] = {
		2130969127
	};
	public static final int ATTRS_z5[] = {
		2130968683
	};
	public static final int ATTRS_B5[] = {
		16842970,16843039,16843296,16843364,2130968792,2130968852,2130968918,2130969072,
		2130969108,2130969170,2130969473,2130969474,2130969512,2130969513,2130969596,2130969605,
		2130969821
	};
	/**
	 * Has ten ascending entries, but the ids skip 2130968885 between index 4 and index 5. From
	 * index 5 on, an index is one less than a count from the first id would suggest.
	 */
	public static final int ATTRS_C5[] = {
		2130968880,2130968881,2130968882,2130968883,2130968884,2130968886,2130968887,2130968888,
		2130968889,2130968890
	};
	public static final int ATTRS_N5[] = {
		2130968868,2130968869,2130968870,2130968871,2130968872,2130968873,2130968874,2130969523,
		2130969526,2130969589,2130969590
	};
	/**
	 * Has 22 ascending entries, valid indices 0 to 21. Five small values occupy indices 0 to 4
	 * before the first larger id, 2130969075, at index 5.
	 */
	public static final int ATTRS_X5[] = {
		16842766,16842788,16843078,16843486,16843487,2130969075,2130969076,2130969165,2130969166,
		2130969721,2130969722,2130969723,2130969724,2130969725,2130969729,2130969730,2130969731,
		2130969735,2130969767,2130969768,2130969769,2130969771
	};
	public static final int ATTRS_t6[] = {
		2130969553,2130969554,2130969555
	};
	public static final int ATTRS_u6[] = {
		16843039,2130968614,2130968635,2130968659,2130968662,2130968663,2130968960,2130969306
	};
	public static final int ATTRS_D6[] = {
		16842930,16843126,16843131,16843362,2130969459
	};
	public static final int ATTRS_E6[] = {
		16842960,2130968859
	};
	/**
	 * Has the same contents as ATTRS_h but is a separate array instance.
	 */
	public static final int ATTRS_F6[] = {
		16843036,16843156,16843157,16843158,16843532,16843533
	};
	/**
	 * Has a single entry, so only index 0 is valid; ATTRS_i holds this id at index 1.
	 */
	public static final int ATTRS_G6[] = {
		16843161
	};
	public static final int ATTRS_H6[] = {
		2130968919
	};
	public static final int ATTRS_I6[] = {
		16843044,16843045,16843074,2130969535,2130969565,2130969608,2130969609,2130969611,
		2130969726,2130969727,2130969728,2130969766,2130969773,2130969774
	};
	public static final int ATTRS_J6[] = {
		2130969808
	};
	public static final int ATTRS_L6[] = {
		16842754,16842994,16843087
	};
	/**
	 * Has 26 entries. They run consecutively from 2130969612 to 2130969633 at indices 0 to 21,
	 * then skip 2130969634 and 2130969636, so 2130969635 is at index 22 and 2130969637 at index
	 * 23. Counting from the first id gives the wrong index after index 21.
	 */
	public static final int ATTRS_P6[] = {
		2130969612,2130969613,2130969614,2130969615,2130969616,2130969617,2130969618,2130969619,
		2130969620,2130969621,2130969622,2130969623,2130969624,2130969625,2130969626,2130969627,
		2130969628,2130969629,2130969630,2130969631,2130969632,2130969633,2130969635,2130969637,
		2130969638,2130969639
	};
	/**
	 * Has 16 entries, valid indices 0 to 15. Its last four are the ids that ATTRS_t holds at
	 * indices 16, 17, 20 and 21.
	 */
	public static final int ATTRS_q7[] = {
		16842901,16842902,16842903,16842904,16842906,16842907,16843105,16843106,16843107,
		16843108,16843692,16844165,2130969056,2130969065,2130969645,2130969700
	};
	public static final int ATTRS_E7[] = {
		2130969695
	};
	/**
	 * A long ascending array that starts with five small values. 16843071, the single entry of
	 * ATTRS_c, is at index 3 here.
	 */
	public static final int ATTRS_G7[] = {
		16842766,16842906,16843039,16843071,16843088,2130968697,2130968698,2130968699,2130968700,
		2130968701,2130968702,2130968703,2130968704,2130968705,2130968706,2130968707,2130968891,
		2130968892,2130968893,2130968894,2130968895,2130968896,2130968966,2130968967,2130968968,
		2130968969,2130968970,2130968971,2130968976,2130968977,2130968978,2130968979,2130968980,
		2130968981,2130968982,2130968986,2130969080,2130969081,2130969082,2130969083,2130969090,
		2130969091,2130969092,2130969093,2130969429,2130969430,2130969431,2130969432,2130969433,
		2130969444,2130969445,2130969446,2130969462,2130969463,2130969464,2130969523,2130969526,
		2130969575,2130969576,2130969577,2130969578,2130969579,2130969602,2130969603,2130969604
	};
	public static final int ATTRS_S8[] = {
		16842804,2130968972,2130968973
	};
	/**
	 * The run 2130968862 to 2130968867 is at indices 5 to 10 here and at indices 3 to 8 in
	 * ATTRS_a. The same six ids appear in both arrays at positions two apart.
	 */
	public static final int ATTRS_W8[] = {
		16842927,16843072,2130968716,2130968800,2130968801,2130968862,2130968863,2130968864,
		2130968865,2130968866,2130968867,2130969265,2130969266,2130969307,2130969317,2130969393,
		2130969394,2130969459,2130969597,2130969599,2130969600,2130969739,2130969743,2130969744,
		2130969745,2130969746,2130969747,2130969748,2130969750,2130969751
	};
	public static final int ATTRS_X8[] = {
		16842804,16842904,16842965,16842998,16843071,16843072,16843087,2130968662
	};
	/**
	 * Has 12 entries. It matches ATTRS_k2 shifted one place to the left, because 16843551 is
	 * missing at the front: 16843770 is at index 9 here and at index 10 in ATTRS_k2.
	 */
	public static final int ATTRS_g9[] = {
		16843552,16843553,16843554,16843555,16843556,16843557,16843558,16843559,16843560,
		16843770,16843840,2130969775
	};
	public static final int ATTRS_h9[] = {
		16842960,2130968651,2130968855,2130968856,2130968955,2130969172,2130969354,2130969434,
		2130969573,2130969778,2130969780
	};
	/**
	 * Starts with 2130968859 at index 0. ATTRS_E6 holds the same id at index 1.
	 */
	public static final int ATTRS_i9[] = {
		2130968859,2130969486,2130969487,2130969488,2130969489
	};
	public static final int ATTRS_j9[] = {
		16842752,16842970,2130969420,2130969423,2130969710
	};
	public static final int ATTRS_k9[] = {
		16842964,2130968662,2130968663
	};
	/**
	 * Has a single entry, 16842948, the id that starts ATTRS_s1, ATTRS_t1, ATTRS_v1, ATTRS_p2 and
	 * ATTRS_w5, so index 0 gives the same id from all six.
	 */
	public static final int ATTRS_l9[] = {
		16842948
	};
	/**
	 * Has three entries, valid indices 0 to 2. 16842994 is at index 1 here and at index 0 of
	 * ATTRS_g.
	 */
	public static final int ATTRS_m9[] = {
		16842960,16842994,16842995
	};
}
