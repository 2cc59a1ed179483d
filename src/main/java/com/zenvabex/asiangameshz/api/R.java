package com.zenvabex.asiangameshz.api;

public final class R {

  public static final class attr {

    public static final int colorBlack = 0x1d010006;

    public static final int colorGray = 0x1d010005;

    public static final int colorLightGray = 0x1d010007;

    public static final int gravity = 0x1d010000;

    public static final int itemsVisible = 0x1d010002;

    public static final int lineSpacingMultiplier = 0x1d010001;

    public static final int scalecontent = 0x1d010004;

    public static final int velocityfling = 0x1d010003;
  }

  public static final class color {

    public static final int black = 0x1d050000;

    public static final int t0667F4 = 0x1d050001;

    public static final int t505663 = 0x1d050002;

    public static final int tAEB9C9 = 0x1d05000a;

    public static final int transparent = 0x1d050003;

    public static final int white = 0x1d050004;
  }

  public static final class dimen {

    public static final int dim0 = 0x1d090000;

    public static final int dim1 = 0x1d090001;

    public static final int dim10 = 0x1d090002;

    public static final int dim100 = 0x1d090003;

    public static final int dim1000 = 0x1d090004;

    public static final int dim1001 = 0x1d090005;

    public static final int dim1002 = 0x1d090006;

    public static final int dim1003 = 0x1d090007;

    public static final int dim1004 = 0x1d090008;

    public static final int dim1005 = 0x1d090009;

    public static final int dim1006 = 0x1d09000a;

    public static final int dim1007 = 0x1d09000b;

    public static final int dim1008 = 0x1d09000c;

    public static final int dim1009 = 0x1d09000d;

    public static final int dim101 = 0x1d09000e;

    public static final int dim1010 = 0x1d09000f;

    public static final int dim1011 = 0x1d090010;

    public static final int dim1012 = 0x1d090011;

    public static final int dim1013 = 0x1d090012;

    public static final int dim1014 = 0x1d090013;

    public static final int dim1015 = 0x1d090014;

    public static final int dim1016 = 0x1d090015;

    public static final int dim1017 = 0x1d090016;

    public static final int dim1018 = 0x1d090017;

    public static final int dim1019 = 0x1d090018;

    public static final int dim102 = 0x1d090019;

    public static final int dim1020 = 0x1d09001a;

    public static final int dim1021 = 0x1d09001b;

    public static final int dim1022 = 0x1d09001c;

    public static final int dim1023 = 0x1d09001d;

    public static final int dim1024 = 0x1d09001e;

    public static final int dim1025 = 0x1d09001f;

    public static final int dim1026 = 0x1d090020;

    public static final int dim1027 = 0x1d090021;

    public static final int dim1028 = 0x1d090022;

    public static final int dim1029 = 0x1d090023;

    public static final int dim103 = 0x1d090024;

    public static final int dim1030 = 0x1d090025;

    public static final int dim1031 = 0x1d090026;

    public static final int dim1032 = 0x1d090027;

    public static final int dim1033 = 0x1d090028;

    public static final int dim1034 = 0x1d090029;

    public static final int dim1035 = 0x1d09002a;

    public static final int dim1036 = 0x1d09002b;

    public static final int dim1037 = 0x1d09002c;

    public static final int dim1038 = 0x1d09002d;

    public static final int dim1039 = 0x1d09002e;

    public static final int dim104 = 0x1d09002f;

    public static final int dim1040 = 0x1d090030;

    public static final int dim1041 = 0x1d090031;

    public static final int dim1042 = 0x1d090032;

    public static final int dim1043 = 0x1d090033;

    public static final int dim1044 = 0x1d090034;

    public static final int dim1045 = 0x1d090035;

    public static final int dim1046 = 0x1d090036;

    public static final int dim1047 = 0x1d090037;

    public static final int dim1048 = 0x1d090038;

    public static final int dim1049 = 0x1d090039;

    public static final int dim105 = 0x1d09003a;

    public static final int dim1050 = 0x1d09003b;

    public static final int dim1051 = 0x1d09003c;

    public static final int dim1052 = 0x1d09003d;

    public static final int dim1053 = 0x1d09003e;

    public static final int dim1054 = 0x1d09003f;

    public static final int dim1055 = 0x1d090040;

    public static final int dim1056 = 0x1d090041;

    public static final int dim1057 = 0x1d090042;

    public static final int dim1058 = 0x1d090043;

    public static final int dim1059 = 0x1d090044;

    public static final int dim106 = 0x1d090045;

    public static final int dim1060 = 0x1d090046;

    public static final int dim1061 = 0x1d090047;

    public static final int dim1062 = 0x1d090048;

    public static final int dim1063 = 0x1d090049;

    public static final int dim1064 = 0x1d09004a;

    public static final int dim1065 = 0x1d09004b;

    public static final int dim1066 = 0x1d09004c;

    public static final int dim1067 = 0x1d09004d;

    public static final int dim1068 = 0x1d09004e;

    public static final int dim1069 = 0x1d09004f;

    public static final int dim107 = 0x1d090050;

    public static final int dim1070 = 0x1d090051;

    public static final int dim1071 = 0x1d090052;

    public static final int dim1072 = 0x1d090053;

    public static final int dim1073 = 0x1d090054;

    public static final int dim1074 = 0x1d090055;

    public static final int dim1075 = 0x1d090056;

    public static final int dim1076 = 0x1d090057;

    public static final int dim1077 = 0x1d090058;

    public static final int dim1078 = 0x1d090059;

    public static final int dim1079 = 0x1d09005a;

    public static final int dim108 = 0x1d09005b;

    public static final int dim1080 = 0x1d09005c;

    public static final int dim1081 = 0x1d09005d;

    public static final int dim1082 = 0x1d09005e;

    public static final int dim1083 = 0x1d09005f;

    public static final int dim1084 = 0x1d090060;

    public static final int dim1085 = 0x1d090061;

    public static final int dim1086 = 0x1d090062;

    public static final int dim1087 = 0x1d090063;

    public static final int dim1088 = 0x1d090064;

    public static final int dim1089 = 0x1d090065;

    public static final int dim109 = 0x1d090066;

    public static final int dim1090 = 0x1d090067;

    public static final int dim1091 = 0x1d090068;

    public static final int dim1092 = 0x1d090069;

    public static final int dim1093 = 0x1d09006a;

    public static final int dim1094 = 0x1d09006b;

    public static final int dim1095 = 0x1d09006c;

    public static final int dim1096 = 0x1d09006d;

    public static final int dim1097 = 0x1d09006e;

    public static final int dim1098 = 0x1d09006f;

    public static final int dim1099 = 0x1d090070;

    public static final int dim11 = 0x1d090071;

    public static final int dim110 = 0x1d090072;

    public static final int dim1100 = 0x1d090073;

    public static final int dim1101 = 0x1d090074;

    public static final int dim1102 = 0x1d090075;

    public static final int dim1103 = 0x1d090076;

    public static final int dim1104 = 0x1d090077;

    public static final int dim1105 = 0x1d090078;

    public static final int dim1106 = 0x1d090079;

    public static final int dim1107 = 0x1d09007a;

    public static final int dim1108 = 0x1d09007b;

    public static final int dim1109 = 0x1d09007c;

    public static final int dim111 = 0x1d09007d;

    public static final int dim1110 = 0x1d09007e;

    public static final int dim1111 = 0x1d09007f;

    public static final int dim1112 = 0x1d090080;

    public static final int dim1113 = 0x1d090081;

    public static final int dim1114 = 0x1d090082;

    public static final int dim1115 = 0x1d090083;

    public static final int dim1116 = 0x1d090084;

    public static final int dim1117 = 0x1d090085;

    public static final int dim1118 = 0x1d090086;

    public static final int dim1119 = 0x1d090087;

    public static final int dim112 = 0x1d090088;

    public static final int dim1120 = 0x1d090089;

    public static final int dim1121 = 0x1d09008a;

    public static final int dim1122 = 0x1d09008b;

    public static final int dim1123 = 0x1d09008c;

    public static final int dim1124 = 0x1d09008d;

    public static final int dim1125 = 0x1d09008e;

    public static final int dim1126 = 0x1d09008f;

    public static final int dim1127 = 0x1d090090;

    public static final int dim1128 = 0x1d090091;

    public static final int dim1129 = 0x1d090092;

    public static final int dim113 = 0x1d090093;

    public static final int dim1130 = 0x1d090094;

    public static final int dim1131 = 0x1d090095;

    public static final int dim1132 = 0x1d090096;

    public static final int dim1133 = 0x1d090097;

    public static final int dim1134 = 0x1d090098;

    public static final int dim1135 = 0x1d090099;

    public static final int dim1136 = 0x1d09009a;

    public static final int dim1137 = 0x1d09009b;

    public static final int dim1138 = 0x1d09009c;

    public static final int dim1139 = 0x1d09009d;

    public static final int dim114 = 0x1d09009e;

    public static final int dim1140 = 0x1d09009f;

    public static final int dim1141 = 0x1d0900a0;

    public static final int dim1142 = 0x1d0900a1;

    public static final int dim1143 = 0x1d0900a2;

    public static final int dim1144 = 0x1d0900a3;

    public static final int dim1145 = 0x1d0900a4;

    public static final int dim1146 = 0x1d0900a5;

    public static final int dim1147 = 0x1d0900a6;

    public static final int dim1148 = 0x1d0900a7;

    public static final int dim1149 = 0x1d0900a8;

    public static final int dim115 = 0x1d0900a9;

    public static final int dim1150 = 0x1d0900aa;

    public static final int dim1151 = 0x1d0900ab;

    public static final int dim1152 = 0x1d0900ac;

    public static final int dim1153 = 0x1d0900ad;

    public static final int dim1154 = 0x1d0900ae;

    public static final int dim1155 = 0x1d0900af;

    public static final int dim1156 = 0x1d0900b0;

    public static final int dim1157 = 0x1d0900b1;

    public static final int dim1158 = 0x1d0900b2;

    public static final int dim1159 = 0x1d0900b3;

    public static final int dim116 = 0x1d0900b4;

    public static final int dim1160 = 0x1d0900b5;

    public static final int dim1161 = 0x1d0900b6;

    public static final int dim1162 = 0x1d0900b7;

    public static final int dim1163 = 0x1d0900b8;

    public static final int dim1164 = 0x1d0900b9;

    public static final int dim1165 = 0x1d0900ba;

    public static final int dim1166 = 0x1d0900bb;

    public static final int dim1167 = 0x1d0900bc;

    public static final int dim1168 = 0x1d0900bd;

    public static final int dim1169 = 0x1d0900be;

    public static final int dim117 = 0x1d0900bf;

    public static final int dim1170 = 0x1d0900c0;

    public static final int dim1171 = 0x1d0900c1;

    public static final int dim1172 = 0x1d0900c2;

    public static final int dim1173 = 0x1d0900c3;

    public static final int dim1174 = 0x1d0900c4;

    public static final int dim1175 = 0x1d0900c5;

    public static final int dim1176 = 0x1d0900c6;

    public static final int dim1177 = 0x1d0900c7;

    public static final int dim1178 = 0x1d0900c8;

    public static final int dim1179 = 0x1d0900c9;

    public static final int dim118 = 0x1d0900ca;

    public static final int dim1180 = 0x1d0900cb;

    public static final int dim1181 = 0x1d0900cc;

    public static final int dim1182 = 0x1d0900cd;

    public static final int dim1183 = 0x1d0900ce;

    public static final int dim1184 = 0x1d0900cf;

    public static final int dim1185 = 0x1d0900d0;

    public static final int dim1186 = 0x1d0900d1;

    public static final int dim1187 = 0x1d0900d2;

    public static final int dim1188 = 0x1d0900d3;

    public static final int dim1189 = 0x1d0900d4;

    public static final int dim119 = 0x1d0900d5;

    public static final int dim1190 = 0x1d0900d6;

    public static final int dim1191 = 0x1d0900d7;

    public static final int dim1192 = 0x1d0900d8;

    public static final int dim1193 = 0x1d0900d9;

    public static final int dim1194 = 0x1d0900da;

    public static final int dim1195 = 0x1d0900db;

    public static final int dim1196 = 0x1d0900dc;

    public static final int dim1197 = 0x1d0900dd;

    public static final int dim1198 = 0x1d0900de;

    public static final int dim1199 = 0x1d0900df;

    public static final int dim12 = 0x1d0900e0;

    public static final int dim120 = 0x1d0900e1;

    public static final int dim1200 = 0x1d0900e2;

    public static final int dim1201 = 0x1d0900e3;

    public static final int dim1202 = 0x1d0900e4;

    public static final int dim1203 = 0x1d0900e5;

    public static final int dim1204 = 0x1d0900e6;

    public static final int dim1205 = 0x1d0900e7;

    public static final int dim1206 = 0x1d0900e8;

    public static final int dim1207 = 0x1d0900e9;

    public static final int dim1208 = 0x1d0900ea;

    public static final int dim1209 = 0x1d0900eb;

    public static final int dim121 = 0x1d0900ec;

    public static final int dim1210 = 0x1d0900ed;

    public static final int dim1211 = 0x1d0900ee;

    public static final int dim1212 = 0x1d0900ef;

    public static final int dim1213 = 0x1d0900f0;

    public static final int dim1214 = 0x1d0900f1;

    public static final int dim1215 = 0x1d0900f2;

    public static final int dim1216 = 0x1d0900f3;

    public static final int dim1217 = 0x1d0900f4;

    public static final int dim1218 = 0x1d0900f5;

    public static final int dim1219 = 0x1d0900f6;

    public static final int dim122 = 0x1d0900f7;

    public static final int dim1220 = 0x1d0900f8;

    public static final int dim1221 = 0x1d0900f9;

    public static final int dim1222 = 0x1d0900fa;

    public static final int dim1223 = 0x1d0900fb;

    public static final int dim1224 = 0x1d0900fc;

    public static final int dim1225 = 0x1d0900fd;

    public static final int dim1226 = 0x1d0900fe;

    public static final int dim1227 = 0x1d0900ff;

    public static final int dim1228 = 0x1d090100;

    public static final int dim1229 = 0x1d090101;

    public static final int dim123 = 0x1d090102;

    public static final int dim1230 = 0x1d090103;

    public static final int dim1231 = 0x1d090104;

    public static final int dim1232 = 0x1d090105;

    public static final int dim1233 = 0x1d090106;

    public static final int dim1234 = 0x1d090107;

    public static final int dim1235 = 0x1d090108;

    public static final int dim1236 = 0x1d090109;

    public static final int dim1237 = 0x1d09010a;

    public static final int dim1238 = 0x1d09010b;

    public static final int dim1239 = 0x1d09010c;

    public static final int dim124 = 0x1d09010d;

    public static final int dim1240 = 0x1d09010e;

    public static final int dim1241 = 0x1d09010f;

    public static final int dim1242 = 0x1d090110;

    public static final int dim1243 = 0x1d090111;

    public static final int dim1244 = 0x1d090112;

    public static final int dim1245 = 0x1d090113;

    public static final int dim1246 = 0x1d090114;

    public static final int dim1247 = 0x1d090115;

    public static final int dim1248 = 0x1d090116;

    public static final int dim1249 = 0x1d090117;

    public static final int dim125 = 0x1d090118;

    public static final int dim1250 = 0x1d090119;

    public static final int dim1251 = 0x1d09011a;

    public static final int dim1252 = 0x1d09011b;

    public static final int dim1253 = 0x1d09011c;

    public static final int dim1254 = 0x1d09011d;

    public static final int dim1255 = 0x1d09011e;

    public static final int dim1256 = 0x1d09011f;

    public static final int dim1257 = 0x1d090120;

    public static final int dim1258 = 0x1d090121;

    public static final int dim1259 = 0x1d090122;

    public static final int dim126 = 0x1d090123;

    public static final int dim1260 = 0x1d090124;

    public static final int dim1261 = 0x1d090125;

    public static final int dim1262 = 0x1d090126;

    public static final int dim1263 = 0x1d090127;

    public static final int dim1264 = 0x1d090128;

    public static final int dim1265 = 0x1d090129;

    public static final int dim1266 = 0x1d09012a;

    public static final int dim1267 = 0x1d09012b;

    public static final int dim1268 = 0x1d09012c;

    public static final int dim1269 = 0x1d09012d;

    public static final int dim127 = 0x1d09012e;

    public static final int dim1270 = 0x1d09012f;

    public static final int dim1271 = 0x1d090130;

    public static final int dim1272 = 0x1d090131;

    public static final int dim1273 = 0x1d090132;

    public static final int dim1274 = 0x1d090133;

    public static final int dim1275 = 0x1d090134;

    public static final int dim1276 = 0x1d090135;

    public static final int dim1277 = 0x1d090136;

    public static final int dim1278 = 0x1d090137;

    public static final int dim1279 = 0x1d090138;

    public static final int dim128 = 0x1d090139;

    public static final int dim1280 = 0x1d09013a;

    public static final int dim1281 = 0x1d09013b;

    public static final int dim1282 = 0x1d09013c;

    public static final int dim1283 = 0x1d09013d;

    public static final int dim1284 = 0x1d09013e;

    public static final int dim1285 = 0x1d09013f;

    public static final int dim1286 = 0x1d090140;

    public static final int dim1287 = 0x1d090141;

    public static final int dim1288 = 0x1d090142;

    public static final int dim1289 = 0x1d090143;

    public static final int dim129 = 0x1d090144;

    public static final int dim1290 = 0x1d090145;

    public static final int dim1291 = 0x1d090146;

    public static final int dim1292 = 0x1d090147;

    public static final int dim1293 = 0x1d090148;

    public static final int dim1294 = 0x1d090149;

    public static final int dim1295 = 0x1d09014a;

    public static final int dim1296 = 0x1d09014b;

    public static final int dim1297 = 0x1d09014c;

    public static final int dim1298 = 0x1d09014d;

    public static final int dim1299 = 0x1d09014e;

    public static final int dim13 = 0x1d09014f;

    public static final int dim130 = 0x1d090150;

    public static final int dim1300 = 0x1d090151;

    public static final int dim1301 = 0x1d090152;

    public static final int dim1302 = 0x1d090153;

    public static final int dim1303 = 0x1d090154;

    public static final int dim1304 = 0x1d090155;

    public static final int dim1305 = 0x1d090156;

    public static final int dim1306 = 0x1d090157;

    public static final int dim1307 = 0x1d090158;

    public static final int dim1308 = 0x1d090159;

    public static final int dim1309 = 0x1d09015a;

    public static final int dim131 = 0x1d09015b;

    public static final int dim1310 = 0x1d09015c;

    public static final int dim1311 = 0x1d09015d;

    public static final int dim1312 = 0x1d09015e;

    public static final int dim1313 = 0x1d09015f;

    public static final int dim1314 = 0x1d090160;

    public static final int dim1315 = 0x1d090161;

    public static final int dim1316 = 0x1d090162;

    public static final int dim1317 = 0x1d090163;

    public static final int dim1318 = 0x1d090164;

    public static final int dim1319 = 0x1d090165;

    public static final int dim132 = 0x1d090166;

    public static final int dim1320 = 0x1d090167;

    public static final int dim1321 = 0x1d090168;

    public static final int dim1322 = 0x1d090169;

    public static final int dim1323 = 0x1d09016a;

    public static final int dim1324 = 0x1d09016b;

    public static final int dim1325 = 0x1d09016c;

    public static final int dim1326 = 0x1d09016d;

    public static final int dim1327 = 0x1d09016e;

    public static final int dim1328 = 0x1d09016f;

    public static final int dim1329 = 0x1d090170;

    public static final int dim133 = 0x1d090171;

    public static final int dim1330 = 0x1d090172;

    public static final int dim1331 = 0x1d090173;

    public static final int dim1332 = 0x1d090174;

    public static final int dim1333 = 0x1d090175;

    public static final int dim1334 = 0x1d090176;

    public static final int dim1335 = 0x1d090177;

    public static final int dim1336 = 0x1d090178;

    public static final int dim1337 = 0x1d090179;

    public static final int dim1338 = 0x1d09017a;

    public static final int dim1339 = 0x1d09017b;

    public static final int dim134 = 0x1d09017c;

    public static final int dim1340 = 0x1d09017d;

    public static final int dim1341 = 0x1d09017e;

    public static final int dim1342 = 0x1d09017f;

    public static final int dim1343 = 0x1d090180;

    public static final int dim1344 = 0x1d090181;

    public static final int dim1345 = 0x1d090182;

    public static final int dim1346 = 0x1d090183;

    public static final int dim1347 = 0x1d090184;

    public static final int dim1348 = 0x1d090185;

    public static final int dim1349 = 0x1d090186;

    public static final int dim135 = 0x1d090187;

    public static final int dim1350 = 0x1d090188;

    public static final int dim1351 = 0x1d090189;

    public static final int dim1352 = 0x1d09018a;

    public static final int dim1353 = 0x1d09018b;

    public static final int dim1354 = 0x1d09018c;

    public static final int dim1355 = 0x1d09018d;

    public static final int dim1356 = 0x1d09018e;

    public static final int dim1357 = 0x1d09018f;

    public static final int dim1358 = 0x1d090190;

    public static final int dim1359 = 0x1d090191;

    public static final int dim136 = 0x1d090192;

    public static final int dim1360 = 0x1d090193;

    public static final int dim1361 = 0x1d090194;

    public static final int dim1362 = 0x1d090195;

    public static final int dim1363 = 0x1d090196;

    public static final int dim1364 = 0x1d090197;

    public static final int dim1365 = 0x1d090198;

    public static final int dim1366 = 0x1d090199;

    public static final int dim1367 = 0x1d09019a;

    public static final int dim1368 = 0x1d09019b;

    public static final int dim1369 = 0x1d09019c;

    public static final int dim137 = 0x1d09019d;

    public static final int dim1370 = 0x1d09019e;

    public static final int dim1371 = 0x1d09019f;

    public static final int dim1372 = 0x1d0901a0;

    public static final int dim1373 = 0x1d0901a1;

    public static final int dim1374 = 0x1d0901a2;

    public static final int dim1375 = 0x1d0901a3;

    public static final int dim1376 = 0x1d0901a4;

    public static final int dim1377 = 0x1d0901a5;

    public static final int dim1378 = 0x1d0901a6;

    public static final int dim1379 = 0x1d0901a7;

    public static final int dim138 = 0x1d0901a8;

    public static final int dim1380 = 0x1d0901a9;

    public static final int dim1381 = 0x1d0901aa;

    public static final int dim1382 = 0x1d0901ab;

    public static final int dim1383 = 0x1d0901ac;

    public static final int dim1384 = 0x1d0901ad;

    public static final int dim1385 = 0x1d0901ae;

    public static final int dim1386 = 0x1d0901af;

    public static final int dim1387 = 0x1d0901b0;

    public static final int dim1388 = 0x1d0901b1;

    public static final int dim1389 = 0x1d0901b2;

    public static final int dim139 = 0x1d0901b3;

    public static final int dim1390 = 0x1d0901b4;

    public static final int dim1391 = 0x1d0901b5;

    public static final int dim1392 = 0x1d0901b6;

    public static final int dim1393 = 0x1d0901b7;

    public static final int dim1394 = 0x1d0901b8;

    public static final int dim1395 = 0x1d0901b9;

    public static final int dim1396 = 0x1d0901ba;

    public static final int dim1397 = 0x1d0901bb;

    public static final int dim1398 = 0x1d0901bc;

    public static final int dim1399 = 0x1d0901bd;

    public static final int dim14 = 0x1d0901be;

    public static final int dim140 = 0x1d0901bf;

    public static final int dim1400 = 0x1d0901c0;

    public static final int dim1401 = 0x1d0901c1;

    public static final int dim1402 = 0x1d0901c2;

    public static final int dim1403 = 0x1d0901c3;

    public static final int dim1404 = 0x1d0901c4;

    public static final int dim1405 = 0x1d0901c5;

    public static final int dim1406 = 0x1d0901c6;

    public static final int dim1407 = 0x1d0901c7;

    public static final int dim1408 = 0x1d0901c8;

    public static final int dim1409 = 0x1d0901c9;

    public static final int dim141 = 0x1d0901ca;

    public static final int dim1410 = 0x1d0901cb;

    public static final int dim1411 = 0x1d0901cc;

    public static final int dim1412 = 0x1d0901cd;

    public static final int dim1413 = 0x1d0901ce;

    public static final int dim1414 = 0x1d0901cf;

    public static final int dim1415 = 0x1d0901d0;

    public static final int dim1416 = 0x1d0901d1;

    public static final int dim1417 = 0x1d0901d2;

    public static final int dim1418 = 0x1d0901d3;

    public static final int dim1419 = 0x1d0901d4;

    public static final int dim142 = 0x1d0901d5;

    public static final int dim1420 = 0x1d0901d6;

    public static final int dim1421 = 0x1d0901d7;

    public static final int dim1422 = 0x1d0901d8;

    public static final int dim1423 = 0x1d0901d9;

    public static final int dim1424 = 0x1d0901da;

    public static final int dim1425 = 0x1d0901db;

    public static final int dim1426 = 0x1d0901dc;

    public static final int dim1427 = 0x1d0901dd;

    public static final int dim1428 = 0x1d0901de;

    public static final int dim1429 = 0x1d0901df;

    public static final int dim143 = 0x1d0901e0;

    public static final int dim1430 = 0x1d0901e1;

    public static final int dim1431 = 0x1d0901e2;

    public static final int dim1432 = 0x1d0901e3;

    public static final int dim1433 = 0x1d0901e4;

    public static final int dim1434 = 0x1d0901e5;

    public static final int dim1435 = 0x1d0901e6;

    public static final int dim1436 = 0x1d0901e7;

    public static final int dim1437 = 0x1d0901e8;

    public static final int dim1438 = 0x1d0901e9;

    public static final int dim1439 = 0x1d0901ea;

    public static final int dim144 = 0x1d0901eb;

    public static final int dim1440 = 0x1d0901ec;

    public static final int dim1441 = 0x1d0901ed;

    public static final int dim1442 = 0x1d0901ee;

    public static final int dim1443 = 0x1d0901ef;

    public static final int dim1444 = 0x1d0901f0;

    public static final int dim1445 = 0x1d0901f1;

    public static final int dim1446 = 0x1d0901f2;

    public static final int dim1447 = 0x1d0901f3;

    public static final int dim1448 = 0x1d0901f4;

    public static final int dim1449 = 0x1d0901f5;

    public static final int dim145 = 0x1d0901f6;

    public static final int dim1450 = 0x1d0901f7;

    public static final int dim1451 = 0x1d0901f8;

    public static final int dim1452 = 0x1d0901f9;

    public static final int dim1453 = 0x1d0901fa;

    public static final int dim1454 = 0x1d0901fb;

    public static final int dim1455 = 0x1d0901fc;

    public static final int dim1456 = 0x1d0901fd;

    public static final int dim1457 = 0x1d0901fe;

    public static final int dim1458 = 0x1d0901ff;

    public static final int dim1459 = 0x1d090200;

    public static final int dim146 = 0x1d090201;

    public static final int dim1460 = 0x1d090202;

    public static final int dim1461 = 0x1d090203;

    public static final int dim1462 = 0x1d090204;

    public static final int dim1463 = 0x1d090205;

    public static final int dim1464 = 0x1d090206;

    public static final int dim1465 = 0x1d090207;

    public static final int dim1466 = 0x1d090208;

    public static final int dim1467 = 0x1d090209;

    public static final int dim1468 = 0x1d09020a;

    public static final int dim1469 = 0x1d09020b;

    public static final int dim147 = 0x1d09020c;

    public static final int dim1470 = 0x1d09020d;

    public static final int dim1471 = 0x1d09020e;

    public static final int dim1472 = 0x1d09020f;

    public static final int dim1473 = 0x1d090210;

    public static final int dim1474 = 0x1d090211;

    public static final int dim1475 = 0x1d090212;

    public static final int dim1476 = 0x1d090213;

    public static final int dim1477 = 0x1d090214;

    public static final int dim1478 = 0x1d090215;

    public static final int dim1479 = 0x1d090216;

    public static final int dim148 = 0x1d090217;

    public static final int dim1480 = 0x1d090218;

    public static final int dim1481 = 0x1d090219;

    public static final int dim1482 = 0x1d09021a;

    public static final int dim1483 = 0x1d09021b;

    public static final int dim1484 = 0x1d09021c;

    public static final int dim1485 = 0x1d09021d;

    public static final int dim1486 = 0x1d09021e;

    public static final int dim1487 = 0x1d09021f;

    public static final int dim1488 = 0x1d090220;

    public static final int dim1489 = 0x1d090221;

    public static final int dim149 = 0x1d090222;

    public static final int dim1490 = 0x1d090223;

    public static final int dim1491 = 0x1d090224;

    public static final int dim1492 = 0x1d090225;

    public static final int dim1493 = 0x1d090226;

    public static final int dim1494 = 0x1d090227;

    public static final int dim1495 = 0x1d090228;

    public static final int dim1496 = 0x1d090229;

    public static final int dim1497 = 0x1d09022a;

    public static final int dim1498 = 0x1d09022b;

    public static final int dim1499 = 0x1d09022c;

    public static final int dim15 = 0x1d09022d;

    public static final int dim150 = 0x1d09022e;

    public static final int dim1500 = 0x1d09022f;

    public static final int dim1501 = 0x1d090230;

    public static final int dim1502 = 0x1d090231;

    public static final int dim1503 = 0x1d090232;

    public static final int dim1504 = 0x1d090233;

    public static final int dim1505 = 0x1d090234;

    public static final int dim1506 = 0x1d090235;

    public static final int dim1507 = 0x1d090236;

    public static final int dim1508 = 0x1d090237;

    public static final int dim1509 = 0x1d090238;

    public static final int dim151 = 0x1d090239;

    public static final int dim1510 = 0x1d09023a;

    public static final int dim1511 = 0x1d09023b;

    public static final int dim1512 = 0x1d09023c;

    public static final int dim1513 = 0x1d09023d;

    public static final int dim1514 = 0x1d09023e;

    public static final int dim1515 = 0x1d09023f;

    public static final int dim1516 = 0x1d090240;

    public static final int dim1517 = 0x1d090241;

    public static final int dim1518 = 0x1d090242;

    public static final int dim1519 = 0x1d090243;

    public static final int dim152 = 0x1d090244;

    public static final int dim1520 = 0x1d090245;

    public static final int dim1521 = 0x1d090246;

    public static final int dim1522 = 0x1d090247;

    public static final int dim1523 = 0x1d090248;

    public static final int dim1524 = 0x1d090249;

    public static final int dim1525 = 0x1d09024a;

    public static final int dim1526 = 0x1d09024b;

    public static final int dim1527 = 0x1d09024c;

    public static final int dim1528 = 0x1d09024d;

    public static final int dim1529 = 0x1d09024e;

    public static final int dim153 = 0x1d09024f;

    public static final int dim1530 = 0x1d090250;

    public static final int dim1531 = 0x1d090251;

    public static final int dim1532 = 0x1d090252;

    public static final int dim1533 = 0x1d090253;

    public static final int dim1534 = 0x1d090254;

    public static final int dim1535 = 0x1d090255;

    public static final int dim1536 = 0x1d090256;

    public static final int dim1537 = 0x1d090257;

    public static final int dim1538 = 0x1d090258;

    public static final int dim1539 = 0x1d090259;

    public static final int dim154 = 0x1d09025a;

    public static final int dim1540 = 0x1d09025b;

    public static final int dim1541 = 0x1d09025c;

    public static final int dim1542 = 0x1d09025d;

    public static final int dim1543 = 0x1d09025e;

    public static final int dim1544 = 0x1d09025f;

    public static final int dim1545 = 0x1d090260;

    public static final int dim1546 = 0x1d090261;

    public static final int dim1547 = 0x1d090262;

    public static final int dim1548 = 0x1d090263;

    public static final int dim1549 = 0x1d090264;

    public static final int dim155 = 0x1d090265;

    public static final int dim1550 = 0x1d090266;

    public static final int dim1551 = 0x1d090267;

    public static final int dim1552 = 0x1d090268;

    public static final int dim1553 = 0x1d090269;

    public static final int dim1554 = 0x1d09026a;

    public static final int dim1555 = 0x1d09026b;

    public static final int dim1556 = 0x1d09026c;

    public static final int dim1557 = 0x1d09026d;

    public static final int dim1558 = 0x1d09026e;

    public static final int dim1559 = 0x1d09026f;

    public static final int dim156 = 0x1d090270;

    public static final int dim1560 = 0x1d090271;

    public static final int dim1561 = 0x1d090272;

    public static final int dim1562 = 0x1d090273;

    public static final int dim1563 = 0x1d090274;

    public static final int dim1564 = 0x1d090275;

    public static final int dim1565 = 0x1d090276;

    public static final int dim1566 = 0x1d090277;

    public static final int dim1567 = 0x1d090278;

    public static final int dim1568 = 0x1d090279;

    public static final int dim1569 = 0x1d09027a;

    public static final int dim157 = 0x1d09027b;

    public static final int dim1570 = 0x1d09027c;

    public static final int dim1571 = 0x1d09027d;

    public static final int dim1572 = 0x1d09027e;

    public static final int dim1573 = 0x1d09027f;

    public static final int dim1574 = 0x1d090280;

    public static final int dim1575 = 0x1d090281;

    public static final int dim1576 = 0x1d090282;

    public static final int dim1577 = 0x1d090283;

    public static final int dim1578 = 0x1d090284;

    public static final int dim1579 = 0x1d090285;

    public static final int dim158 = 0x1d090286;

    public static final int dim1580 = 0x1d090287;

    public static final int dim1581 = 0x1d090288;

    public static final int dim1582 = 0x1d090289;

    public static final int dim1583 = 0x1d09028a;

    public static final int dim1584 = 0x1d09028b;

    public static final int dim1585 = 0x1d09028c;

    public static final int dim1586 = 0x1d09028d;

    public static final int dim1587 = 0x1d09028e;

    public static final int dim1588 = 0x1d09028f;

    public static final int dim1589 = 0x1d090290;

    public static final int dim159 = 0x1d090291;

    public static final int dim1590 = 0x1d090292;

    public static final int dim1591 = 0x1d090293;

    public static final int dim1592 = 0x1d090294;

    public static final int dim1593 = 0x1d090295;

    public static final int dim1594 = 0x1d090296;

    public static final int dim1595 = 0x1d090297;

    public static final int dim1596 = 0x1d090298;

    public static final int dim1597 = 0x1d090299;

    public static final int dim1598 = 0x1d09029a;

    public static final int dim1599 = 0x1d09029b;

    public static final int dim16 = 0x1d09029c;

    public static final int dim160 = 0x1d09029d;

    public static final int dim1600 = 0x1d09029e;

    public static final int dim1601 = 0x1d09029f;

    public static final int dim1602 = 0x1d0902a0;

    public static final int dim1603 = 0x1d0902a1;

    public static final int dim1604 = 0x1d0902a2;

    public static final int dim1605 = 0x1d0902a3;

    public static final int dim1606 = 0x1d0902a4;

    public static final int dim1607 = 0x1d0902a5;

    public static final int dim1608 = 0x1d0902a6;

    public static final int dim1609 = 0x1d0902a7;

    public static final int dim161 = 0x1d0902a8;

    public static final int dim1610 = 0x1d0902a9;

    public static final int dim1611 = 0x1d0902aa;

    public static final int dim1612 = 0x1d0902ab;

    public static final int dim1613 = 0x1d0902ac;

    public static final int dim1614 = 0x1d0902ad;

    public static final int dim1615 = 0x1d0902ae;

    public static final int dim1616 = 0x1d0902af;

    public static final int dim1617 = 0x1d0902b0;

    public static final int dim1618 = 0x1d0902b1;

    public static final int dim1619 = 0x1d0902b2;

    public static final int dim162 = 0x1d0902b3;

    public static final int dim1620 = 0x1d0902b4;

    public static final int dim1621 = 0x1d0902b5;

    public static final int dim1622 = 0x1d0902b6;

    public static final int dim1623 = 0x1d0902b7;

    public static final int dim1624 = 0x1d0902b8;

    public static final int dim1625 = 0x1d0902b9;

    public static final int dim1626 = 0x1d0902ba;

    public static final int dim1627 = 0x1d0902bb;

    public static final int dim1628 = 0x1d0902bc;

    public static final int dim1629 = 0x1d0902bd;

    public static final int dim163 = 0x1d0902be;

    public static final int dim1630 = 0x1d0902bf;

    public static final int dim1631 = 0x1d0902c0;

    public static final int dim1632 = 0x1d0902c1;

    public static final int dim1633 = 0x1d0902c2;

    public static final int dim1634 = 0x1d0902c3;

    public static final int dim1635 = 0x1d0902c4;

    public static final int dim1636 = 0x1d0902c5;

    public static final int dim1637 = 0x1d0902c6;

    public static final int dim1638 = 0x1d0902c7;

    public static final int dim1639 = 0x1d0902c8;

    public static final int dim164 = 0x1d0902c9;

    public static final int dim1640 = 0x1d0902ca;

    public static final int dim1641 = 0x1d0902cb;

    public static final int dim1642 = 0x1d0902cc;

    public static final int dim1643 = 0x1d0902cd;

    public static final int dim1644 = 0x1d0902ce;

    public static final int dim1645 = 0x1d0902cf;

    public static final int dim1646 = 0x1d0902d0;

    public static final int dim1647 = 0x1d0902d1;

    public static final int dim1648 = 0x1d0902d2;

    public static final int dim1649 = 0x1d0902d3;

    public static final int dim165 = 0x1d0902d4;

    public static final int dim1650 = 0x1d0902d5;

    public static final int dim1651 = 0x1d0902d6;

    public static final int dim1652 = 0x1d0902d7;

    public static final int dim1653 = 0x1d0902d8;

    public static final int dim1654 = 0x1d0902d9;

    public static final int dim1655 = 0x1d0902da;

    public static final int dim1656 = 0x1d0902db;

    public static final int dim1657 = 0x1d0902dc;

    public static final int dim1658 = 0x1d0902dd;

    public static final int dim1659 = 0x1d0902de;

    public static final int dim166 = 0x1d0902df;

    public static final int dim1660 = 0x1d0902e0;

    public static final int dim1661 = 0x1d0902e1;

    public static final int dim1662 = 0x1d0902e2;

    public static final int dim1663 = 0x1d0902e3;

    public static final int dim1664 = 0x1d0902e4;

    public static final int dim1665 = 0x1d0902e5;

    public static final int dim1666 = 0x1d0902e6;

    public static final int dim1667 = 0x1d0902e7;

    public static final int dim1668 = 0x1d0902e8;

    public static final int dim1669 = 0x1d0902e9;

    public static final int dim167 = 0x1d0902ea;

    public static final int dim1670 = 0x1d0902eb;

    public static final int dim1671 = 0x1d0902ec;

    public static final int dim1672 = 0x1d0902ed;

    public static final int dim1673 = 0x1d0902ee;

    public static final int dim1674 = 0x1d0902ef;

    public static final int dim1675 = 0x1d0902f0;

    public static final int dim1676 = 0x1d0902f1;

    public static final int dim1677 = 0x1d0902f2;

    public static final int dim1678 = 0x1d0902f3;

    public static final int dim1679 = 0x1d0902f4;

    public static final int dim168 = 0x1d0902f5;

    public static final int dim1680 = 0x1d0902f6;

    public static final int dim1681 = 0x1d0902f7;

    public static final int dim1682 = 0x1d0902f8;

    public static final int dim1683 = 0x1d0902f9;

    public static final int dim1684 = 0x1d0902fa;

    public static final int dim1685 = 0x1d0902fb;

    public static final int dim1686 = 0x1d0902fc;

    public static final int dim1687 = 0x1d0902fd;

    public static final int dim1688 = 0x1d0902fe;

    public static final int dim1689 = 0x1d0902ff;

    public static final int dim169 = 0x1d090300;

    public static final int dim1690 = 0x1d090301;

    public static final int dim1691 = 0x1d090302;

    public static final int dim1692 = 0x1d090303;

    public static final int dim1693 = 0x1d090304;

    public static final int dim1694 = 0x1d090305;

    public static final int dim1695 = 0x1d090306;

    public static final int dim1696 = 0x1d090307;

    public static final int dim1697 = 0x1d090308;

    public static final int dim1698 = 0x1d090309;

    public static final int dim1699 = 0x1d09030a;

    public static final int dim17 = 0x1d09030b;

    public static final int dim170 = 0x1d09030c;

    public static final int dim1700 = 0x1d09030d;

    public static final int dim1701 = 0x1d09030e;

    public static final int dim1702 = 0x1d09030f;

    public static final int dim1703 = 0x1d090310;

    public static final int dim1704 = 0x1d090311;

    public static final int dim1705 = 0x1d090312;

    public static final int dim1706 = 0x1d090313;

    public static final int dim1707 = 0x1d090314;

    public static final int dim1708 = 0x1d090315;

    public static final int dim1709 = 0x1d090316;

    public static final int dim171 = 0x1d090317;

    public static final int dim1710 = 0x1d090318;

    public static final int dim1711 = 0x1d090319;

    public static final int dim1712 = 0x1d09031a;

    public static final int dim1713 = 0x1d09031b;

    public static final int dim1714 = 0x1d09031c;

    public static final int dim1715 = 0x1d09031d;

    public static final int dim1716 = 0x1d09031e;

    public static final int dim1717 = 0x1d09031f;

    public static final int dim1718 = 0x1d090320;

    public static final int dim1719 = 0x1d090321;

    public static final int dim172 = 0x1d090322;

    public static final int dim1720 = 0x1d090323;

    public static final int dim1721 = 0x1d090324;

    public static final int dim1722 = 0x1d090325;

    public static final int dim1723 = 0x1d090326;

    public static final int dim1724 = 0x1d090327;

    public static final int dim1725 = 0x1d090328;

    public static final int dim1726 = 0x1d090329;

    public static final int dim1727 = 0x1d09032a;

    public static final int dim1728 = 0x1d09032b;

    public static final int dim1729 = 0x1d09032c;

    public static final int dim173 = 0x1d09032d;

    public static final int dim1730 = 0x1d09032e;

    public static final int dim1731 = 0x1d09032f;

    public static final int dim1732 = 0x1d090330;

    public static final int dim1733 = 0x1d090331;

    public static final int dim1734 = 0x1d090332;

    public static final int dim1735 = 0x1d090333;

    public static final int dim1736 = 0x1d090334;

    public static final int dim1737 = 0x1d090335;

    public static final int dim1738 = 0x1d090336;

    public static final int dim1739 = 0x1d090337;

    public static final int dim174 = 0x1d090338;

    public static final int dim1740 = 0x1d090339;

    public static final int dim1741 = 0x1d09033a;

    public static final int dim1742 = 0x1d09033b;

    public static final int dim1743 = 0x1d09033c;

    public static final int dim1744 = 0x1d09033d;

    public static final int dim1745 = 0x1d09033e;

    public static final int dim1746 = 0x1d09033f;

    public static final int dim1747 = 0x1d090340;

    public static final int dim1748 = 0x1d090341;

    public static final int dim1749 = 0x1d090342;

    public static final int dim175 = 0x1d090343;

    public static final int dim1750 = 0x1d090344;

    public static final int dim1751 = 0x1d090345;

    public static final int dim1752 = 0x1d090346;

    public static final int dim1753 = 0x1d090347;

    public static final int dim1754 = 0x1d090348;

    public static final int dim1755 = 0x1d090349;

    public static final int dim1756 = 0x1d09034a;

    public static final int dim1757 = 0x1d09034b;

    public static final int dim1758 = 0x1d09034c;

    public static final int dim1759 = 0x1d09034d;

    public static final int dim176 = 0x1d09034e;

    public static final int dim1760 = 0x1d09034f;

    public static final int dim1761 = 0x1d090350;

    public static final int dim1762 = 0x1d090351;

    public static final int dim1763 = 0x1d090352;

    public static final int dim1764 = 0x1d090353;

    public static final int dim1765 = 0x1d090354;

    public static final int dim1766 = 0x1d090355;

    public static final int dim1767 = 0x1d090356;

    public static final int dim1768 = 0x1d090357;

    public static final int dim1769 = 0x1d090358;

    public static final int dim177 = 0x1d090359;

    public static final int dim1770 = 0x1d09035a;

    public static final int dim1771 = 0x1d09035b;

    public static final int dim1772 = 0x1d09035c;

    public static final int dim1773 = 0x1d09035d;

    public static final int dim1774 = 0x1d09035e;

    public static final int dim1775 = 0x1d09035f;

    public static final int dim1776 = 0x1d090360;

    public static final int dim1777 = 0x1d090361;

    public static final int dim1778 = 0x1d090362;

    public static final int dim1779 = 0x1d090363;

    public static final int dim178 = 0x1d090364;

    public static final int dim1780 = 0x1d090365;

    public static final int dim1781 = 0x1d090366;

    public static final int dim1782 = 0x1d090367;

    public static final int dim1783 = 0x1d090368;

    public static final int dim1784 = 0x1d090369;

    public static final int dim1785 = 0x1d09036a;

    public static final int dim1786 = 0x1d09036b;

    public static final int dim1787 = 0x1d09036c;

    public static final int dim1788 = 0x1d09036d;

    public static final int dim1789 = 0x1d09036e;

    public static final int dim179 = 0x1d09036f;

    public static final int dim1790 = 0x1d090370;

    public static final int dim1791 = 0x1d090371;

    public static final int dim1792 = 0x1d090372;

    public static final int dim1793 = 0x1d090373;

    public static final int dim1794 = 0x1d090374;

    public static final int dim1795 = 0x1d090375;

    public static final int dim1796 = 0x1d090376;

    public static final int dim1797 = 0x1d090377;

    public static final int dim1798 = 0x1d090378;

    public static final int dim1799 = 0x1d090379;

    public static final int dim18 = 0x1d09037a;

    public static final int dim180 = 0x1d09037b;

    public static final int dim1800 = 0x1d09037c;

    public static final int dim1801 = 0x1d09037d;

    public static final int dim1802 = 0x1d09037e;

    public static final int dim1803 = 0x1d09037f;

    public static final int dim1804 = 0x1d090380;

    public static final int dim1805 = 0x1d090381;

    public static final int dim1806 = 0x1d090382;

    public static final int dim1807 = 0x1d090383;

    public static final int dim1808 = 0x1d090384;

    public static final int dim1809 = 0x1d090385;

    public static final int dim181 = 0x1d090386;

    public static final int dim1810 = 0x1d090387;

    public static final int dim1811 = 0x1d090388;

    public static final int dim1812 = 0x1d090389;

    public static final int dim1813 = 0x1d09038a;

    public static final int dim1814 = 0x1d09038b;

    public static final int dim1815 = 0x1d09038c;

    public static final int dim1816 = 0x1d09038d;

    public static final int dim1817 = 0x1d09038e;

    public static final int dim1818 = 0x1d09038f;

    public static final int dim1819 = 0x1d090390;

    public static final int dim182 = 0x1d090391;

    public static final int dim1820 = 0x1d090392;

    public static final int dim1821 = 0x1d090393;

    public static final int dim1822 = 0x1d090394;

    public static final int dim1823 = 0x1d090395;

    public static final int dim1824 = 0x1d090396;

    public static final int dim1825 = 0x1d090397;

    public static final int dim1826 = 0x1d090398;

    public static final int dim1827 = 0x1d090399;

    public static final int dim1828 = 0x1d09039a;

    public static final int dim1829 = 0x1d09039b;

    public static final int dim183 = 0x1d09039c;

    public static final int dim1830 = 0x1d09039d;

    public static final int dim1831 = 0x1d09039e;

    public static final int dim1832 = 0x1d09039f;

    public static final int dim1833 = 0x1d0903a0;

    public static final int dim1834 = 0x1d0903a1;

    public static final int dim1835 = 0x1d0903a2;

    public static final int dim1836 = 0x1d0903a3;

    public static final int dim1837 = 0x1d0903a4;

    public static final int dim1838 = 0x1d0903a5;

    public static final int dim1839 = 0x1d0903a6;

    public static final int dim184 = 0x1d0903a7;

    public static final int dim1840 = 0x1d0903a8;

    public static final int dim1841 = 0x1d0903a9;

    public static final int dim1842 = 0x1d0903aa;

    public static final int dim1843 = 0x1d0903ab;

    public static final int dim1844 = 0x1d0903ac;

    public static final int dim1845 = 0x1d0903ad;

    public static final int dim1846 = 0x1d0903ae;

    public static final int dim1847 = 0x1d0903af;

    public static final int dim1848 = 0x1d0903b0;

    public static final int dim1849 = 0x1d0903b1;

    public static final int dim185 = 0x1d0903b2;

    public static final int dim1850 = 0x1d0903b3;

    public static final int dim1851 = 0x1d0903b4;

    public static final int dim1852 = 0x1d0903b5;

    public static final int dim1853 = 0x1d0903b6;

    public static final int dim1854 = 0x1d0903b7;

    public static final int dim1855 = 0x1d0903b8;

    public static final int dim1856 = 0x1d0903b9;

    public static final int dim1857 = 0x1d0903ba;

    public static final int dim1858 = 0x1d0903bb;

    public static final int dim1859 = 0x1d0903bc;

    public static final int dim186 = 0x1d0903bd;

    public static final int dim1860 = 0x1d0903be;

    public static final int dim1861 = 0x1d0903bf;

    public static final int dim1862 = 0x1d0903c0;

    public static final int dim1863 = 0x1d0903c1;

    public static final int dim1864 = 0x1d0903c2;

    public static final int dim1865 = 0x1d0903c3;

    public static final int dim1866 = 0x1d0903c4;

    public static final int dim1867 = 0x1d0903c5;

    public static final int dim1868 = 0x1d0903c6;

    public static final int dim1869 = 0x1d0903c7;

    public static final int dim187 = 0x1d0903c8;

    public static final int dim1870 = 0x1d0903c9;

    public static final int dim1871 = 0x1d0903ca;

    public static final int dim1872 = 0x1d0903cb;

    public static final int dim1873 = 0x1d0903cc;

    public static final int dim1874 = 0x1d0903cd;

    public static final int dim1875 = 0x1d0903ce;

    public static final int dim1876 = 0x1d0903cf;

    public static final int dim1877 = 0x1d0903d0;

    public static final int dim1878 = 0x1d0903d1;

    public static final int dim1879 = 0x1d0903d2;

    public static final int dim188 = 0x1d0903d3;

    public static final int dim1880 = 0x1d0903d4;

    public static final int dim1881 = 0x1d0903d5;

    public static final int dim1882 = 0x1d0903d6;

    public static final int dim1883 = 0x1d0903d7;

    public static final int dim1884 = 0x1d0903d8;

    public static final int dim1885 = 0x1d0903d9;

    public static final int dim1886 = 0x1d0903da;

    public static final int dim1887 = 0x1d0903db;

    public static final int dim1888 = 0x1d0903dc;

    public static final int dim1889 = 0x1d0903dd;

    public static final int dim189 = 0x1d0903de;

    public static final int dim1890 = 0x1d0903df;

    public static final int dim1891 = 0x1d0903e0;

    public static final int dim1892 = 0x1d0903e1;

    public static final int dim1893 = 0x1d0903e2;

    public static final int dim1894 = 0x1d0903e3;

    public static final int dim1895 = 0x1d0903e4;

    public static final int dim1896 = 0x1d0903e5;

    public static final int dim1897 = 0x1d0903e6;

    public static final int dim1898 = 0x1d0903e7;

    public static final int dim1899 = 0x1d0903e8;

    public static final int dim19 = 0x1d0903e9;

    public static final int dim190 = 0x1d0903ea;

    public static final int dim1900 = 0x1d0903eb;

    public static final int dim1901 = 0x1d0903ec;

    public static final int dim1902 = 0x1d0903ed;

    public static final int dim1903 = 0x1d0903ee;

    public static final int dim1904 = 0x1d0903ef;

    public static final int dim1905 = 0x1d0903f0;

    public static final int dim1906 = 0x1d0903f1;

    public static final int dim1907 = 0x1d0903f2;

    public static final int dim1908 = 0x1d0903f3;

    public static final int dim1909 = 0x1d0903f4;

    public static final int dim191 = 0x1d0903f5;

    public static final int dim192 = 0x1d0903f6;

    public static final int dim193 = 0x1d0903f7;

    public static final int dim194 = 0x1d0903f8;

    public static final int dim195 = 0x1d0903f9;

    public static final int dim196 = 0x1d0903fa;

    public static final int dim197 = 0x1d0903fb;

    public static final int dim198 = 0x1d0903fc;

    public static final int dim199 = 0x1d0903fd;

    public static final int dim2 = 0x1d0903fe;

    public static final int dim20 = 0x1d0903ff;

    public static final int dim200 = 0x1d090400;

    public static final int dim201 = 0x1d090401;

    public static final int dim202 = 0x1d090402;

    public static final int dim203 = 0x1d090403;

    public static final int dim204 = 0x1d090404;

    public static final int dim205 = 0x1d090405;

    public static final int dim206 = 0x1d090406;

    public static final int dim207 = 0x1d090407;

    public static final int dim208 = 0x1d090408;

    public static final int dim209 = 0x1d090409;

    public static final int dim21 = 0x1d09040a;

    public static final int dim210 = 0x1d09040b;

    public static final int dim211 = 0x1d09040c;

    public static final int dim212 = 0x1d09040d;

    public static final int dim213 = 0x1d09040e;

    public static final int dim214 = 0x1d09040f;

    public static final int dim215 = 0x1d090410;

    public static final int dim216 = 0x1d090411;

    public static final int dim217 = 0x1d090412;

    public static final int dim218 = 0x1d090413;

    public static final int dim219 = 0x1d090414;

    public static final int dim22 = 0x1d090415;

    public static final int dim220 = 0x1d090416;

    public static final int dim221 = 0x1d090417;

    public static final int dim222 = 0x1d090418;

    public static final int dim223 = 0x1d090419;

    public static final int dim224 = 0x1d09041a;

    public static final int dim225 = 0x1d09041b;

    public static final int dim226 = 0x1d09041c;

    public static final int dim227 = 0x1d09041d;

    public static final int dim228 = 0x1d09041e;

    public static final int dim229 = 0x1d09041f;

    public static final int dim23 = 0x1d090420;

    public static final int dim230 = 0x1d090421;

    public static final int dim231 = 0x1d090422;

    public static final int dim232 = 0x1d090423;

    public static final int dim233 = 0x1d090424;

    public static final int dim234 = 0x1d090425;

    public static final int dim235 = 0x1d090426;

    public static final int dim236 = 0x1d090427;

    public static final int dim237 = 0x1d090428;

    public static final int dim238 = 0x1d090429;

    public static final int dim239 = 0x1d09042a;

    public static final int dim24 = 0x1d09042b;

    public static final int dim240 = 0x1d09042c;

    public static final int dim241 = 0x1d09042d;

    public static final int dim242 = 0x1d09042e;

    public static final int dim243 = 0x1d09042f;

    public static final int dim244 = 0x1d090430;

    public static final int dim245 = 0x1d090431;

    public static final int dim246 = 0x1d090432;

    public static final int dim247 = 0x1d090433;

    public static final int dim248 = 0x1d090434;

    public static final int dim249 = 0x1d090435;

    public static final int dim25 = 0x1d090436;

    public static final int dim250 = 0x1d090437;

    public static final int dim251 = 0x1d090438;

    public static final int dim252 = 0x1d090439;

    public static final int dim253 = 0x1d09043a;

    public static final int dim254 = 0x1d09043b;

    public static final int dim255 = 0x1d09043c;

    public static final int dim256 = 0x1d09043d;

    public static final int dim257 = 0x1d09043e;

    public static final int dim258 = 0x1d09043f;

    public static final int dim259 = 0x1d090440;

    public static final int dim26 = 0x1d090441;

    public static final int dim260 = 0x1d090442;

    public static final int dim261 = 0x1d090443;

    public static final int dim262 = 0x1d090444;

    public static final int dim263 = 0x1d090445;

    public static final int dim264 = 0x1d090446;

    public static final int dim265 = 0x1d090447;

    public static final int dim266 = 0x1d090448;

    public static final int dim267 = 0x1d090449;

    public static final int dim268 = 0x1d09044a;

    public static final int dim269 = 0x1d09044b;

    public static final int dim27 = 0x1d09044c;

    public static final int dim270 = 0x1d09044d;

    public static final int dim271 = 0x1d09044e;

    public static final int dim272 = 0x1d09044f;

    public static final int dim273 = 0x1d090450;

    public static final int dim274 = 0x1d090451;

    public static final int dim275 = 0x1d090452;

    public static final int dim276 = 0x1d090453;

    public static final int dim277 = 0x1d090454;

    public static final int dim278 = 0x1d090455;

    public static final int dim279 = 0x1d090456;

    public static final int dim28 = 0x1d090457;

    public static final int dim280 = 0x1d090458;

    public static final int dim281 = 0x1d090459;

    public static final int dim282 = 0x1d09045a;

    public static final int dim283 = 0x1d09045b;

    public static final int dim284 = 0x1d09045c;

    public static final int dim285 = 0x1d09045d;

    public static final int dim286 = 0x1d09045e;

    public static final int dim287 = 0x1d09045f;

    public static final int dim288 = 0x1d090460;

    public static final int dim289 = 0x1d090461;

    public static final int dim29 = 0x1d090462;

    public static final int dim290 = 0x1d090463;

    public static final int dim291 = 0x1d090464;

    public static final int dim292 = 0x1d090465;

    public static final int dim293 = 0x1d090466;

    public static final int dim294 = 0x1d090467;

    public static final int dim295 = 0x1d090468;

    public static final int dim296 = 0x1d090469;

    public static final int dim297 = 0x1d09046a;

    public static final int dim298 = 0x1d09046b;

    public static final int dim299 = 0x1d09046c;

    public static final int dim3 = 0x1d09046d;

    public static final int dim30 = 0x1d09046e;

    public static final int dim300 = 0x1d09046f;

    public static final int dim301 = 0x1d090470;

    public static final int dim302 = 0x1d090471;

    public static final int dim303 = 0x1d090472;

    public static final int dim304 = 0x1d090473;

    public static final int dim305 = 0x1d090474;

    public static final int dim306 = 0x1d090475;

    public static final int dim307 = 0x1d090476;

    public static final int dim308 = 0x1d090477;

    public static final int dim309 = 0x1d090478;

    public static final int dim31 = 0x1d090479;

    public static final int dim310 = 0x1d09047a;

    public static final int dim311 = 0x1d09047b;

    public static final int dim312 = 0x1d09047c;

    public static final int dim313 = 0x1d09047d;

    public static final int dim314 = 0x1d09047e;

    public static final int dim315 = 0x1d09047f;

    public static final int dim316 = 0x1d090480;

    public static final int dim317 = 0x1d090481;

    public static final int dim318 = 0x1d090482;

    public static final int dim319 = 0x1d090483;

    public static final int dim32 = 0x1d090484;

    public static final int dim320 = 0x1d090485;

    public static final int dim321 = 0x1d090486;

    public static final int dim322 = 0x1d090487;

    public static final int dim323 = 0x1d090488;

    public static final int dim324 = 0x1d090489;

    public static final int dim325 = 0x1d09048a;

    public static final int dim326 = 0x1d09048b;

    public static final int dim327 = 0x1d09048c;

    public static final int dim328 = 0x1d09048d;

    public static final int dim329 = 0x1d09048e;

    public static final int dim33 = 0x1d09048f;

    public static final int dim330 = 0x1d090490;

    public static final int dim331 = 0x1d090491;

    public static final int dim332 = 0x1d090492;

    public static final int dim333 = 0x1d090493;

    public static final int dim334 = 0x1d090494;

    public static final int dim335 = 0x1d090495;

    public static final int dim336 = 0x1d090496;

    public static final int dim337 = 0x1d090497;

    public static final int dim338 = 0x1d090498;

    public static final int dim339 = 0x1d090499;

    public static final int dim34 = 0x1d09049a;

    public static final int dim340 = 0x1d09049b;

    public static final int dim341 = 0x1d09049c;

    public static final int dim342 = 0x1d09049d;

    public static final int dim343 = 0x1d09049e;

    public static final int dim344 = 0x1d09049f;

    public static final int dim345 = 0x1d0904a0;

    public static final int dim346 = 0x1d0904a1;

    public static final int dim347 = 0x1d0904a2;

    public static final int dim348 = 0x1d0904a3;

    public static final int dim349 = 0x1d0904a4;

    public static final int dim35 = 0x1d0904a5;

    public static final int dim350 = 0x1d0904a6;

    public static final int dim351 = 0x1d0904a7;

    public static final int dim352 = 0x1d0904a8;

    public static final int dim353 = 0x1d0904a9;

    public static final int dim354 = 0x1d0904aa;

    public static final int dim355 = 0x1d0904ab;

    public static final int dim356 = 0x1d0904ac;

    public static final int dim357 = 0x1d0904ad;

    public static final int dim358 = 0x1d0904ae;

    public static final int dim359 = 0x1d0904af;

    public static final int dim36 = 0x1d0904b0;

    public static final int dim360 = 0x1d0904b1;

    public static final int dim361 = 0x1d0904b2;

    public static final int dim362 = 0x1d0904b3;

    public static final int dim363 = 0x1d0904b4;

    public static final int dim364 = 0x1d0904b5;

    public static final int dim365 = 0x1d0904b6;

    public static final int dim366 = 0x1d0904b7;

    public static final int dim367 = 0x1d0904b8;

    public static final int dim368 = 0x1d0904b9;

    public static final int dim369 = 0x1d0904ba;

    public static final int dim37 = 0x1d0904bb;

    public static final int dim370 = 0x1d0904bc;

    public static final int dim371 = 0x1d0904bd;

    public static final int dim372 = 0x1d0904be;

    public static final int dim373 = 0x1d0904bf;

    public static final int dim374 = 0x1d0904c0;

    public static final int dim375 = 0x1d0904c1;

    public static final int dim376 = 0x1d0904c2;

    public static final int dim377 = 0x1d0904c3;

    public static final int dim378 = 0x1d0904c4;

    public static final int dim379 = 0x1d0904c5;

    public static final int dim38 = 0x1d0904c6;

    public static final int dim380 = 0x1d0904c7;

    public static final int dim381 = 0x1d0904c8;

    public static final int dim382 = 0x1d0904c9;

    public static final int dim383 = 0x1d0904ca;

    public static final int dim384 = 0x1d0904cb;

    public static final int dim385 = 0x1d0904cc;

    public static final int dim386 = 0x1d0904cd;

    public static final int dim387 = 0x1d0904ce;

    public static final int dim388 = 0x1d0904cf;

    public static final int dim389 = 0x1d0904d0;

    public static final int dim39 = 0x1d0904d1;

    public static final int dim390 = 0x1d0904d2;

    public static final int dim391 = 0x1d0904d3;

    public static final int dim392 = 0x1d0904d4;

    public static final int dim393 = 0x1d0904d5;

    public static final int dim394 = 0x1d0904d6;

    public static final int dim395 = 0x1d0904d7;

    public static final int dim396 = 0x1d0904d8;

    public static final int dim397 = 0x1d0904d9;

    public static final int dim398 = 0x1d0904da;

    public static final int dim399 = 0x1d0904db;

    public static final int dim4 = 0x1d0904dc;

    public static final int dim40 = 0x1d0904dd;

    public static final int dim400 = 0x1d0904de;

    public static final int dim401 = 0x1d0904df;

    public static final int dim402 = 0x1d0904e0;

    public static final int dim403 = 0x1d0904e1;

    public static final int dim404 = 0x1d0904e2;

    public static final int dim405 = 0x1d0904e3;

    public static final int dim406 = 0x1d0904e4;

    public static final int dim407 = 0x1d0904e5;

    public static final int dim408 = 0x1d0904e6;

    public static final int dim409 = 0x1d0904e7;

    public static final int dim41 = 0x1d0904e8;

    public static final int dim410 = 0x1d0904e9;

    public static final int dim411 = 0x1d0904ea;

    public static final int dim412 = 0x1d0904eb;

    public static final int dim413 = 0x1d0904ec;

    public static final int dim414 = 0x1d0904ed;

    public static final int dim415 = 0x1d0904ee;

    public static final int dim416 = 0x1d0904ef;

    public static final int dim417 = 0x1d0904f0;

    public static final int dim418 = 0x1d0904f1;

    public static final int dim419 = 0x1d0904f2;

    public static final int dim42 = 0x1d0904f3;

    public static final int dim420 = 0x1d0904f4;

    public static final int dim421 = 0x1d0904f5;

    public static final int dim422 = 0x1d0904f6;

    public static final int dim423 = 0x1d0904f7;

    public static final int dim424 = 0x1d0904f8;

    public static final int dim425 = 0x1d0904f9;

    public static final int dim426 = 0x1d0904fa;

    public static final int dim427 = 0x1d0904fb;

    public static final int dim428 = 0x1d0904fc;

    public static final int dim429 = 0x1d0904fd;

    public static final int dim43 = 0x1d0904fe;

    public static final int dim430 = 0x1d0904ff;

    public static final int dim431 = 0x1d090500;

    public static final int dim432 = 0x1d090501;

    public static final int dim433 = 0x1d090502;

    public static final int dim434 = 0x1d090503;

    public static final int dim435 = 0x1d090504;

    public static final int dim436 = 0x1d090505;

    public static final int dim437 = 0x1d090506;

    public static final int dim438 = 0x1d090507;

    public static final int dim439 = 0x1d090508;

    public static final int dim44 = 0x1d090509;

    public static final int dim440 = 0x1d09050a;

    public static final int dim441 = 0x1d09050b;

    public static final int dim442 = 0x1d09050c;

    public static final int dim443 = 0x1d09050d;

    public static final int dim444 = 0x1d09050e;

    public static final int dim445 = 0x1d09050f;

    public static final int dim446 = 0x1d090510;

    public static final int dim447 = 0x1d090511;

    public static final int dim448 = 0x1d090512;

    public static final int dim449 = 0x1d090513;

    public static final int dim45 = 0x1d090514;

    public static final int dim450 = 0x1d090515;

    public static final int dim451 = 0x1d090516;

    public static final int dim452 = 0x1d090517;

    public static final int dim453 = 0x1d090518;

    public static final int dim454 = 0x1d090519;

    public static final int dim455 = 0x1d09051a;

    public static final int dim456 = 0x1d09051b;

    public static final int dim457 = 0x1d09051c;

    public static final int dim458 = 0x1d09051d;

    public static final int dim459 = 0x1d09051e;

    public static final int dim46 = 0x1d09051f;

    public static final int dim460 = 0x1d090520;

    public static final int dim461 = 0x1d090521;

    public static final int dim462 = 0x1d090522;

    public static final int dim463 = 0x1d090523;

    public static final int dim464 = 0x1d090524;

    public static final int dim465 = 0x1d090525;

    public static final int dim466 = 0x1d090526;

    public static final int dim467 = 0x1d090527;

    public static final int dim468 = 0x1d090528;

    public static final int dim469 = 0x1d090529;

    public static final int dim47 = 0x1d09052a;

    public static final int dim470 = 0x1d09052b;

    public static final int dim471 = 0x1d09052c;

    public static final int dim472 = 0x1d09052d;

    public static final int dim473 = 0x1d09052e;

    public static final int dim474 = 0x1d09052f;

    public static final int dim475 = 0x1d090530;

    public static final int dim476 = 0x1d090531;

    public static final int dim477 = 0x1d090532;

    public static final int dim478 = 0x1d090533;

    public static final int dim479 = 0x1d090534;

    public static final int dim48 = 0x1d090535;

    public static final int dim480 = 0x1d090536;

    public static final int dim481 = 0x1d090537;

    public static final int dim482 = 0x1d090538;

    public static final int dim483 = 0x1d090539;

    public static final int dim484 = 0x1d09053a;

    public static final int dim485 = 0x1d09053b;

    public static final int dim486 = 0x1d09053c;

    public static final int dim487 = 0x1d09053d;

    public static final int dim488 = 0x1d09053e;

    public static final int dim489 = 0x1d09053f;

    public static final int dim49 = 0x1d090540;

    public static final int dim490 = 0x1d090541;

    public static final int dim491 = 0x1d090542;

    public static final int dim492 = 0x1d090543;

    public static final int dim493 = 0x1d090544;

    public static final int dim494 = 0x1d090545;

    public static final int dim495 = 0x1d090546;

    public static final int dim496 = 0x1d090547;

    public static final int dim497 = 0x1d090548;

    public static final int dim498 = 0x1d090549;

    public static final int dim499 = 0x1d09054a;

    public static final int dim5 = 0x1d09054b;

    public static final int dim50 = 0x1d09054c;

    public static final int dim500 = 0x1d09054d;

    public static final int dim501 = 0x1d09054e;

    public static final int dim502 = 0x1d09054f;

    public static final int dim503 = 0x1d090550;

    public static final int dim504 = 0x1d090551;

    public static final int dim505 = 0x1d090552;

    public static final int dim506 = 0x1d090553;

    public static final int dim507 = 0x1d090554;

    public static final int dim508 = 0x1d090555;

    public static final int dim509 = 0x1d090556;

    public static final int dim51 = 0x1d090557;

    public static final int dim510 = 0x1d090558;

    public static final int dim511 = 0x1d090559;

    public static final int dim512 = 0x1d09055a;

    public static final int dim513 = 0x1d09055b;

    public static final int dim514 = 0x1d09055c;

    public static final int dim515 = 0x1d09055d;

    public static final int dim516 = 0x1d09055e;

    public static final int dim517 = 0x1d09055f;

    public static final int dim518 = 0x1d090560;

    public static final int dim519 = 0x1d090561;

    public static final int dim52 = 0x1d090562;

    public static final int dim520 = 0x1d090563;

    public static final int dim521 = 0x1d090564;

    public static final int dim522 = 0x1d090565;

    public static final int dim523 = 0x1d090566;

    public static final int dim524 = 0x1d090567;

    public static final int dim525 = 0x1d090568;

    public static final int dim526 = 0x1d090569;

    public static final int dim527 = 0x1d09056a;

    public static final int dim528 = 0x1d09056b;

    public static final int dim529 = 0x1d09056c;

    public static final int dim53 = 0x1d09056d;

    public static final int dim530 = 0x1d09056e;

    public static final int dim531 = 0x1d09056f;

    public static final int dim532 = 0x1d090570;

    public static final int dim533 = 0x1d090571;

    public static final int dim534 = 0x1d090572;

    public static final int dim535 = 0x1d090573;

    public static final int dim536 = 0x1d090574;

    public static final int dim537 = 0x1d090575;

    public static final int dim538 = 0x1d090576;

    public static final int dim539 = 0x1d090577;

    public static final int dim54 = 0x1d090578;

    public static final int dim540 = 0x1d090579;

    public static final int dim541 = 0x1d09057a;

    public static final int dim542 = 0x1d09057b;

    public static final int dim543 = 0x1d09057c;

    public static final int dim544 = 0x1d09057d;

    public static final int dim545 = 0x1d09057e;

    public static final int dim546 = 0x1d09057f;

    public static final int dim547 = 0x1d090580;

    public static final int dim548 = 0x1d090581;

    public static final int dim549 = 0x1d090582;

    public static final int dim55 = 0x1d090583;

    public static final int dim550 = 0x1d090584;

    public static final int dim551 = 0x1d090585;

    public static final int dim552 = 0x1d090586;

    public static final int dim553 = 0x1d090587;

    public static final int dim554 = 0x1d090588;

    public static final int dim555 = 0x1d090589;

    public static final int dim556 = 0x1d09058a;

    public static final int dim557 = 0x1d09058b;

    public static final int dim558 = 0x1d09058c;

    public static final int dim559 = 0x1d09058d;

    public static final int dim56 = 0x1d09058e;

    public static final int dim560 = 0x1d09058f;

    public static final int dim561 = 0x1d090590;

    public static final int dim562 = 0x1d090591;

    public static final int dim563 = 0x1d090592;

    public static final int dim564 = 0x1d090593;

    public static final int dim565 = 0x1d090594;

    public static final int dim566 = 0x1d090595;

    public static final int dim567 = 0x1d090596;

    public static final int dim568 = 0x1d090597;

    public static final int dim569 = 0x1d090598;

    public static final int dim57 = 0x1d090599;

    public static final int dim570 = 0x1d09059a;

    public static final int dim571 = 0x1d09059b;

    public static final int dim572 = 0x1d09059c;

    public static final int dim573 = 0x1d09059d;

    public static final int dim574 = 0x1d09059e;

    public static final int dim575 = 0x1d09059f;

    public static final int dim576 = 0x1d0905a0;

    public static final int dim577 = 0x1d0905a1;

    public static final int dim578 = 0x1d0905a2;

    public static final int dim579 = 0x1d0905a3;

    public static final int dim58 = 0x1d0905a4;

    public static final int dim580 = 0x1d0905a5;

    public static final int dim581 = 0x1d0905a6;

    public static final int dim582 = 0x1d0905a7;

    public static final int dim583 = 0x1d0905a8;

    public static final int dim584 = 0x1d0905a9;

    public static final int dim585 = 0x1d0905aa;

    public static final int dim586 = 0x1d0905ab;

    public static final int dim587 = 0x1d0905ac;

    public static final int dim588 = 0x1d0905ad;

    public static final int dim589 = 0x1d0905ae;

    public static final int dim59 = 0x1d0905af;

    public static final int dim590 = 0x1d0905b0;

    public static final int dim591 = 0x1d0905b1;

    public static final int dim592 = 0x1d0905b2;

    public static final int dim593 = 0x1d0905b3;

    public static final int dim594 = 0x1d0905b4;

    public static final int dim595 = 0x1d0905b5;

    public static final int dim596 = 0x1d0905b6;

    public static final int dim597 = 0x1d0905b7;

    public static final int dim598 = 0x1d0905b8;

    public static final int dim599 = 0x1d0905b9;

    public static final int dim6 = 0x1d0905ba;

    public static final int dim60 = 0x1d0905bb;

    public static final int dim600 = 0x1d0905bc;

    public static final int dim601 = 0x1d0905bd;

    public static final int dim602 = 0x1d0905be;

    public static final int dim603 = 0x1d0905bf;

    public static final int dim604 = 0x1d0905c0;

    public static final int dim605 = 0x1d0905c1;

    public static final int dim606 = 0x1d0905c2;

    public static final int dim607 = 0x1d0905c3;

    public static final int dim608 = 0x1d0905c4;

    public static final int dim609 = 0x1d0905c5;

    public static final int dim61 = 0x1d0905c6;

    public static final int dim610 = 0x1d0905c7;

    public static final int dim611 = 0x1d0905c8;

    public static final int dim612 = 0x1d0905c9;

    public static final int dim613 = 0x1d0905ca;

    public static final int dim614 = 0x1d0905cb;

    public static final int dim615 = 0x1d0905cc;

    public static final int dim616 = 0x1d0905cd;

    public static final int dim617 = 0x1d0905ce;

    public static final int dim618 = 0x1d0905cf;

    public static final int dim619 = 0x1d0905d0;

    public static final int dim62 = 0x1d0905d1;

    public static final int dim620 = 0x1d0905d2;

    public static final int dim621 = 0x1d0905d3;

    public static final int dim622 = 0x1d0905d4;

    public static final int dim623 = 0x1d0905d5;

    public static final int dim624 = 0x1d0905d6;

    public static final int dim625 = 0x1d0905d7;

    public static final int dim626 = 0x1d0905d8;

    public static final int dim627 = 0x1d0905d9;

    public static final int dim628 = 0x1d0905da;

    public static final int dim629 = 0x1d0905db;

    public static final int dim63 = 0x1d0905dc;

    public static final int dim630 = 0x1d0905dd;

    public static final int dim631 = 0x1d0905de;

    public static final int dim632 = 0x1d0905df;

    public static final int dim633 = 0x1d0905e0;

    public static final int dim634 = 0x1d0905e1;

    public static final int dim635 = 0x1d0905e2;

    public static final int dim636 = 0x1d0905e3;

    public static final int dim637 = 0x1d0905e4;

    public static final int dim638 = 0x1d0905e5;

    public static final int dim639 = 0x1d0905e6;

    public static final int dim64 = 0x1d0905e7;

    public static final int dim640 = 0x1d0905e8;

    public static final int dim641 = 0x1d0905e9;

    public static final int dim642 = 0x1d0905ea;

    public static final int dim643 = 0x1d0905eb;

    public static final int dim644 = 0x1d0905ec;

    public static final int dim645 = 0x1d0905ed;

    public static final int dim646 = 0x1d0905ee;

    public static final int dim647 = 0x1d0905ef;

    public static final int dim648 = 0x1d0905f0;

    public static final int dim649 = 0x1d0905f1;

    public static final int dim65 = 0x1d0905f2;

    public static final int dim650 = 0x1d0905f3;

    public static final int dim651 = 0x1d0905f4;

    public static final int dim652 = 0x1d0905f5;

    public static final int dim653 = 0x1d0905f6;

    public static final int dim654 = 0x1d0905f7;

    public static final int dim655 = 0x1d0905f8;

    public static final int dim656 = 0x1d0905f9;

    public static final int dim657 = 0x1d0905fa;

    public static final int dim658 = 0x1d0905fb;

    public static final int dim659 = 0x1d0905fc;

    public static final int dim66 = 0x1d0905fd;

    public static final int dim660 = 0x1d0905fe;

    public static final int dim661 = 0x1d0905ff;

    public static final int dim662 = 0x1d090600;

    public static final int dim663 = 0x1d090601;

    public static final int dim664 = 0x1d090602;

    public static final int dim665 = 0x1d090603;

    public static final int dim666 = 0x1d090604;

    public static final int dim667 = 0x1d090605;

    public static final int dim668 = 0x1d090606;

    public static final int dim669 = 0x1d090607;

    public static final int dim67 = 0x1d090608;

    public static final int dim670 = 0x1d090609;

    public static final int dim671 = 0x1d09060a;

    public static final int dim672 = 0x1d09060b;

    public static final int dim673 = 0x1d09060c;

    public static final int dim674 = 0x1d09060d;

    public static final int dim675 = 0x1d09060e;

    public static final int dim676 = 0x1d09060f;

    public static final int dim677 = 0x1d090610;

    public static final int dim678 = 0x1d090611;

    public static final int dim679 = 0x1d090612;

    public static final int dim68 = 0x1d090613;

    public static final int dim680 = 0x1d090614;

    public static final int dim681 = 0x1d090615;

    public static final int dim682 = 0x1d090616;

    public static final int dim683 = 0x1d090617;

    public static final int dim684 = 0x1d090618;

    public static final int dim685 = 0x1d090619;

    public static final int dim686 = 0x1d09061a;

    public static final int dim687 = 0x1d09061b;

    public static final int dim688 = 0x1d09061c;

    public static final int dim689 = 0x1d09061d;

    public static final int dim69 = 0x1d09061e;

    public static final int dim690 = 0x1d09061f;

    public static final int dim691 = 0x1d090620;

    public static final int dim692 = 0x1d090621;

    public static final int dim693 = 0x1d090622;

    public static final int dim694 = 0x1d090623;

    public static final int dim695 = 0x1d090624;

    public static final int dim696 = 0x1d090625;

    public static final int dim697 = 0x1d090626;

    public static final int dim698 = 0x1d090627;

    public static final int dim699 = 0x1d090628;

    public static final int dim7 = 0x1d090629;

    public static final int dim70 = 0x1d09062a;

    public static final int dim700 = 0x1d09062b;

    public static final int dim701 = 0x1d09062c;

    public static final int dim702 = 0x1d09062d;

    public static final int dim703 = 0x1d09062e;

    public static final int dim704 = 0x1d09062f;

    public static final int dim705 = 0x1d090630;

    public static final int dim706 = 0x1d090631;

    public static final int dim707 = 0x1d090632;

    public static final int dim708 = 0x1d090633;

    public static final int dim709 = 0x1d090634;

    public static final int dim71 = 0x1d090635;

    public static final int dim710 = 0x1d090636;

    public static final int dim711 = 0x1d090637;

    public static final int dim712 = 0x1d090638;

    public static final int dim713 = 0x1d090639;

    public static final int dim714 = 0x1d09063a;

    public static final int dim715 = 0x1d09063b;

    public static final int dim716 = 0x1d09063c;

    public static final int dim717 = 0x1d09063d;

    public static final int dim718 = 0x1d09063e;

    public static final int dim719 = 0x1d09063f;

    public static final int dim72 = 0x1d090640;

    public static final int dim720 = 0x1d090641;

    public static final int dim721 = 0x1d090642;

    public static final int dim722 = 0x1d090643;

    public static final int dim723 = 0x1d090644;

    public static final int dim724 = 0x1d090645;

    public static final int dim725 = 0x1d090646;

    public static final int dim726 = 0x1d090647;

    public static final int dim727 = 0x1d090648;

    public static final int dim728 = 0x1d090649;

    public static final int dim729 = 0x1d09064a;

    public static final int dim73 = 0x1d09064b;

    public static final int dim730 = 0x1d09064c;

    public static final int dim731 = 0x1d09064d;

    public static final int dim732 = 0x1d09064e;

    public static final int dim733 = 0x1d09064f;

    public static final int dim734 = 0x1d090650;

    public static final int dim735 = 0x1d090651;

    public static final int dim736 = 0x1d090652;

    public static final int dim737 = 0x1d090653;

    public static final int dim738 = 0x1d090654;

    public static final int dim739 = 0x1d090655;

    public static final int dim74 = 0x1d090656;

    public static final int dim740 = 0x1d090657;

    public static final int dim741 = 0x1d090658;

    public static final int dim742 = 0x1d090659;

    public static final int dim743 = 0x1d09065a;

    public static final int dim744 = 0x1d09065b;

    public static final int dim745 = 0x1d09065c;

    public static final int dim746 = 0x1d09065d;

    public static final int dim747 = 0x1d09065e;

    public static final int dim748 = 0x1d09065f;

    public static final int dim749 = 0x1d090660;

    public static final int dim75 = 0x1d090661;

    public static final int dim750 = 0x1d090662;

    public static final int dim751 = 0x1d090663;

    public static final int dim752 = 0x1d090664;

    public static final int dim753 = 0x1d090665;

    public static final int dim754 = 0x1d090666;

    public static final int dim755 = 0x1d090667;

    public static final int dim756 = 0x1d090668;

    public static final int dim757 = 0x1d090669;

    public static final int dim758 = 0x1d09066a;

    public static final int dim759 = 0x1d09066b;

    public static final int dim76 = 0x1d09066c;

    public static final int dim760 = 0x1d09066d;

    public static final int dim761 = 0x1d09066e;

    public static final int dim762 = 0x1d09066f;

    public static final int dim763 = 0x1d090670;

    public static final int dim764 = 0x1d090671;

    public static final int dim765 = 0x1d090672;

    public static final int dim766 = 0x1d090673;

    public static final int dim767 = 0x1d090674;

    public static final int dim768 = 0x1d090675;

    public static final int dim769 = 0x1d090676;

    public static final int dim77 = 0x1d090677;

    public static final int dim770 = 0x1d090678;

    public static final int dim771 = 0x1d090679;

    public static final int dim772 = 0x1d09067a;

    public static final int dim773 = 0x1d09067b;

    public static final int dim774 = 0x1d09067c;

    public static final int dim775 = 0x1d09067d;

    public static final int dim776 = 0x1d09067e;

    public static final int dim777 = 0x1d09067f;

    public static final int dim778 = 0x1d090680;

    public static final int dim779 = 0x1d090681;

    public static final int dim78 = 0x1d090682;

    public static final int dim780 = 0x1d090683;

    public static final int dim781 = 0x1d090684;

    public static final int dim782 = 0x1d090685;

    public static final int dim783 = 0x1d090686;

    public static final int dim784 = 0x1d090687;

    public static final int dim785 = 0x1d090688;

    public static final int dim786 = 0x1d090689;

    public static final int dim787 = 0x1d09068a;

    public static final int dim788 = 0x1d09068b;

    public static final int dim789 = 0x1d09068c;

    public static final int dim79 = 0x1d09068d;

    public static final int dim790 = 0x1d09068e;

    public static final int dim791 = 0x1d09068f;

    public static final int dim792 = 0x1d090690;

    public static final int dim793 = 0x1d090691;

    public static final int dim794 = 0x1d090692;

    public static final int dim795 = 0x1d090693;

    public static final int dim796 = 0x1d090694;

    public static final int dim797 = 0x1d090695;

    public static final int dim798 = 0x1d090696;

    public static final int dim799 = 0x1d090697;

    public static final int dim8 = 0x1d090698;

    public static final int dim80 = 0x1d090699;

    public static final int dim800 = 0x1d09069a;

    public static final int dim801 = 0x1d09069b;

    public static final int dim802 = 0x1d09069c;

    public static final int dim803 = 0x1d09069d;

    public static final int dim804 = 0x1d09069e;

    public static final int dim805 = 0x1d09069f;

    public static final int dim806 = 0x1d0906a0;

    public static final int dim807 = 0x1d0906a1;

    public static final int dim808 = 0x1d0906a2;

    public static final int dim809 = 0x1d0906a3;

    public static final int dim81 = 0x1d0906a4;

    public static final int dim810 = 0x1d0906a5;

    public static final int dim811 = 0x1d0906a6;

    public static final int dim812 = 0x1d0906a7;

    public static final int dim813 = 0x1d0906a8;

    public static final int dim814 = 0x1d0906a9;

    public static final int dim815 = 0x1d0906aa;

    public static final int dim816 = 0x1d0906ab;

    public static final int dim817 = 0x1d0906ac;

    public static final int dim818 = 0x1d0906ad;

    public static final int dim819 = 0x1d0906ae;

    public static final int dim82 = 0x1d0906af;

    public static final int dim820 = 0x1d0906b0;

    public static final int dim821 = 0x1d0906b1;

    public static final int dim822 = 0x1d0906b2;

    public static final int dim823 = 0x1d0906b3;

    public static final int dim824 = 0x1d0906b4;

    public static final int dim825 = 0x1d0906b5;

    public static final int dim826 = 0x1d0906b6;

    public static final int dim827 = 0x1d0906b7;

    public static final int dim828 = 0x1d0906b8;

    public static final int dim829 = 0x1d0906b9;

    public static final int dim83 = 0x1d0906ba;

    public static final int dim830 = 0x1d0906bb;

    public static final int dim831 = 0x1d0906bc;

    public static final int dim832 = 0x1d0906bd;

    public static final int dim833 = 0x1d0906be;

    public static final int dim834 = 0x1d0906bf;

    public static final int dim835 = 0x1d0906c0;

    public static final int dim836 = 0x1d0906c1;

    public static final int dim837 = 0x1d0906c2;

    public static final int dim838 = 0x1d0906c3;

    public static final int dim839 = 0x1d0906c4;

    public static final int dim84 = 0x1d0906c5;

    public static final int dim840 = 0x1d0906c6;

    public static final int dim841 = 0x1d0906c7;

    public static final int dim842 = 0x1d0906c8;

    public static final int dim843 = 0x1d0906c9;

    public static final int dim844 = 0x1d0906ca;

    public static final int dim845 = 0x1d0906cb;

    public static final int dim846 = 0x1d0906cc;

    public static final int dim847 = 0x1d0906cd;

    public static final int dim848 = 0x1d0906ce;

    public static final int dim849 = 0x1d0906cf;

    public static final int dim85 = 0x1d0906d0;

    public static final int dim850 = 0x1d0906d1;

    public static final int dim851 = 0x1d0906d2;

    public static final int dim852 = 0x1d0906d3;

    public static final int dim853 = 0x1d0906d4;

    public static final int dim854 = 0x1d0906d5;

    public static final int dim855 = 0x1d0906d6;

    public static final int dim856 = 0x1d0906d7;

    public static final int dim857 = 0x1d0906d8;

    public static final int dim858 = 0x1d0906d9;

    public static final int dim859 = 0x1d0906da;

    public static final int dim86 = 0x1d0906db;

    public static final int dim860 = 0x1d0906dc;

    public static final int dim861 = 0x1d0906dd;

    public static final int dim862 = 0x1d0906de;

    public static final int dim863 = 0x1d0906df;

    public static final int dim864 = 0x1d0906e0;

    public static final int dim865 = 0x1d0906e1;

    public static final int dim866 = 0x1d0906e2;

    public static final int dim867 = 0x1d0906e3;

    public static final int dim868 = 0x1d0906e4;

    public static final int dim869 = 0x1d0906e5;

    public static final int dim87 = 0x1d0906e6;

    public static final int dim870 = 0x1d0906e7;

    public static final int dim871 = 0x1d0906e8;

    public static final int dim872 = 0x1d0906e9;

    public static final int dim873 = 0x1d0906ea;

    public static final int dim874 = 0x1d0906eb;

    public static final int dim875 = 0x1d0906ec;

    public static final int dim876 = 0x1d0906ed;

    public static final int dim877 = 0x1d0906ee;

    public static final int dim878 = 0x1d0906ef;

    public static final int dim879 = 0x1d0906f0;

    public static final int dim88 = 0x1d0906f1;

    public static final int dim880 = 0x1d0906f2;

    public static final int dim881 = 0x1d0906f3;

    public static final int dim882 = 0x1d0906f4;

    public static final int dim883 = 0x1d0906f5;

    public static final int dim884 = 0x1d0906f6;

    public static final int dim885 = 0x1d0906f7;

    public static final int dim886 = 0x1d0906f8;

    public static final int dim887 = 0x1d0906f9;

    public static final int dim888 = 0x1d0906fa;

    public static final int dim889 = 0x1d0906fb;

    public static final int dim89 = 0x1d0906fc;

    public static final int dim890 = 0x1d0906fd;

    public static final int dim891 = 0x1d0906fe;

    public static final int dim892 = 0x1d0906ff;

    public static final int dim893 = 0x1d090700;

    public static final int dim894 = 0x1d090701;

    public static final int dim895 = 0x1d090702;

    public static final int dim896 = 0x1d090703;

    public static final int dim897 = 0x1d090704;

    public static final int dim898 = 0x1d090705;

    public static final int dim899 = 0x1d090706;

    public static final int dim9 = 0x1d090707;

    public static final int dim90 = 0x1d090708;

    public static final int dim900 = 0x1d090709;

    public static final int dim901 = 0x1d09070a;

    public static final int dim902 = 0x1d09070b;

    public static final int dim903 = 0x1d09070c;

    public static final int dim904 = 0x1d09070d;

    public static final int dim905 = 0x1d09070e;

    public static final int dim906 = 0x1d09070f;

    public static final int dim907 = 0x1d090710;

    public static final int dim908 = 0x1d090711;

    public static final int dim909 = 0x1d090712;

    public static final int dim91 = 0x1d090713;

    public static final int dim910 = 0x1d090714;

    public static final int dim911 = 0x1d090715;

    public static final int dim912 = 0x1d090716;

    public static final int dim913 = 0x1d090717;

    public static final int dim914 = 0x1d090718;

    public static final int dim915 = 0x1d090719;

    public static final int dim916 = 0x1d09071a;

    public static final int dim917 = 0x1d09071b;

    public static final int dim918 = 0x1d09071c;

    public static final int dim919 = 0x1d09071d;

    public static final int dim92 = 0x1d09071e;

    public static final int dim920 = 0x1d09071f;

    public static final int dim921 = 0x1d090720;

    public static final int dim922 = 0x1d090721;

    public static final int dim923 = 0x1d090722;

    public static final int dim924 = 0x1d090723;

    public static final int dim925 = 0x1d090724;

    public static final int dim926 = 0x1d090725;

    public static final int dim927 = 0x1d090726;

    public static final int dim928 = 0x1d090727;

    public static final int dim929 = 0x1d090728;

    public static final int dim93 = 0x1d090729;

    public static final int dim930 = 0x1d09072a;

    public static final int dim931 = 0x1d09072b;

    public static final int dim932 = 0x1d09072c;

    public static final int dim933 = 0x1d09072d;

    public static final int dim934 = 0x1d09072e;

    public static final int dim935 = 0x1d09072f;

    public static final int dim936 = 0x1d090730;

    public static final int dim937 = 0x1d090731;

    public static final int dim938 = 0x1d090732;

    public static final int dim939 = 0x1d090733;

    public static final int dim94 = 0x1d090734;

    public static final int dim940 = 0x1d090735;

    public static final int dim941 = 0x1d090736;

    public static final int dim942 = 0x1d090737;

    public static final int dim943 = 0x1d090738;

    public static final int dim944 = 0x1d090739;

    public static final int dim945 = 0x1d09073a;

    public static final int dim946 = 0x1d09073b;

    public static final int dim947 = 0x1d09073c;

    public static final int dim948 = 0x1d09073d;

    public static final int dim949 = 0x1d09073e;

    public static final int dim95 = 0x1d09073f;

    public static final int dim950 = 0x1d090740;

    public static final int dim951 = 0x1d090741;

    public static final int dim952 = 0x1d090742;

    public static final int dim953 = 0x1d090743;

    public static final int dim954 = 0x1d090744;

    public static final int dim955 = 0x1d090745;

    public static final int dim956 = 0x1d090746;

    public static final int dim957 = 0x1d090747;

    public static final int dim958 = 0x1d090748;

    public static final int dim959 = 0x1d090749;

    public static final int dim96 = 0x1d09074a;

    public static final int dim960 = 0x1d09074b;

    public static final int dim961 = 0x1d09074c;

    public static final int dim962 = 0x1d09074d;

    public static final int dim963 = 0x1d09074e;

    public static final int dim964 = 0x1d09074f;

    public static final int dim965 = 0x1d090750;

    public static final int dim966 = 0x1d090751;

    public static final int dim967 = 0x1d090752;

    public static final int dim968 = 0x1d090753;

    public static final int dim969 = 0x1d090754;

    public static final int dim97 = 0x1d090755;

    public static final int dim970 = 0x1d090756;

    public static final int dim971 = 0x1d090757;

    public static final int dim972 = 0x1d090758;

    public static final int dim973 = 0x1d090759;

    public static final int dim974 = 0x1d09075a;

    public static final int dim975 = 0x1d09075b;

    public static final int dim976 = 0x1d09075c;

    public static final int dim977 = 0x1d09075d;

    public static final int dim978 = 0x1d09075e;

    public static final int dim979 = 0x1d09075f;

    public static final int dim98 = 0x1d090760;

    public static final int dim980 = 0x1d090761;

    public static final int dim981 = 0x1d090762;

    public static final int dim982 = 0x1d090763;

    public static final int dim983 = 0x1d090764;

    public static final int dim984 = 0x1d090765;

    public static final int dim985 = 0x1d090766;

    public static final int dim986 = 0x1d090767;

    public static final int dim987 = 0x1d090768;

    public static final int dim988 = 0x1d090769;

    public static final int dim989 = 0x1d09076a;

    public static final int dim99 = 0x1d09076b;

    public static final int dim990 = 0x1d09076c;

    public static final int dim991 = 0x1d09076d;

    public static final int dim992 = 0x1d09076e;

    public static final int dim993 = 0x1d09076f;

    public static final int dim994 = 0x1d090770;

    public static final int dim995 = 0x1d090771;

    public static final int dim996 = 0x1d090772;

    public static final int dim997 = 0x1d090773;

    public static final int dim998 = 0x1d090774;

    public static final int dim999 = 0x1d090775;

    public static final int dima = 0x1d090776;

    public static final int mdim10 = 0x1d090777;

    public static final int mdim36 = 0x1d090778;

    public static final int mdim7 = 0x1d090779;

    public static final int mdim8 = 0x1d09077a;

    public static final int txt10 = 0x1d09077b;

    public static final int txt100 = 0x1d09077c;

    public static final int txt101 = 0x1d09077d;

    public static final int txt102 = 0x1d09077e;

    public static final int txt103 = 0x1d09077f;

    public static final int txt104 = 0x1d090780;

    public static final int txt105 = 0x1d090781;

    public static final int txt106 = 0x1d090782;

    public static final int txt107 = 0x1d090783;

    public static final int txt108 = 0x1d090784;

    public static final int txt109 = 0x1d090785;

    public static final int txt11 = 0x1d090786;

    public static final int txt110 = 0x1d090787;

    public static final int txt111 = 0x1d090788;

    public static final int txt112 = 0x1d090789;

    public static final int txt113 = 0x1d09078a;

    public static final int txt114 = 0x1d09078b;

    public static final int txt115 = 0x1d09078c;

    public static final int txt116 = 0x1d09078d;

    public static final int txt117 = 0x1d09078e;

    public static final int txt118 = 0x1d09078f;

    public static final int txt119 = 0x1d090790;

    public static final int txt12 = 0x1d090791;

    public static final int txt120 = 0x1d090792;

    public static final int txt121 = 0x1d090793;

    public static final int txt122 = 0x1d090794;

    public static final int txt123 = 0x1d090795;

    public static final int txt124 = 0x1d090796;

    public static final int txt125 = 0x1d090797;

    public static final int txt126 = 0x1d090798;

    public static final int txt127 = 0x1d090799;

    public static final int txt128 = 0x1d09079a;

    public static final int txt129 = 0x1d09079b;

    public static final int txt13 = 0x1d09079c;

    public static final int txt130 = 0x1d09079d;

    public static final int txt131 = 0x1d09079e;

    public static final int txt132 = 0x1d09079f;

    public static final int txt133 = 0x1d0907a0;

    public static final int txt134 = 0x1d0907a1;

    public static final int txt135 = 0x1d0907a2;

    public static final int txt136 = 0x1d0907a3;

    public static final int txt137 = 0x1d0907a4;

    public static final int txt138 = 0x1d0907a5;

    public static final int txt139 = 0x1d0907a6;

    public static final int txt14 = 0x1d0907a7;

    public static final int txt140 = 0x1d0907a8;

    public static final int txt141 = 0x1d0907a9;

    public static final int txt142 = 0x1d0907aa;

    public static final int txt143 = 0x1d0907ab;

    public static final int txt144 = 0x1d0907ac;

    public static final int txt145 = 0x1d0907ad;

    public static final int txt146 = 0x1d0907ae;

    public static final int txt147 = 0x1d0907af;

    public static final int txt148 = 0x1d0907b0;

    public static final int txt149 = 0x1d0907b1;

    public static final int txt15 = 0x1d0907b2;

    public static final int txt150 = 0x1d0907b3;

    public static final int txt151 = 0x1d0907b4;

    public static final int txt152 = 0x1d0907b5;

    public static final int txt153 = 0x1d0907b6;

    public static final int txt154 = 0x1d0907b7;

    public static final int txt155 = 0x1d0907b8;

    public static final int txt156 = 0x1d0907b9;

    public static final int txt157 = 0x1d0907ba;

    public static final int txt158 = 0x1d0907bb;

    public static final int txt159 = 0x1d0907bc;

    public static final int txt16 = 0x1d0907bd;

    public static final int txt160 = 0x1d0907be;

    public static final int txt161 = 0x1d0907bf;

    public static final int txt162 = 0x1d0907c0;

    public static final int txt163 = 0x1d0907c1;

    public static final int txt164 = 0x1d0907c2;

    public static final int txt165 = 0x1d0907c3;

    public static final int txt166 = 0x1d0907c4;

    public static final int txt167 = 0x1d0907c5;

    public static final int txt168 = 0x1d0907c6;

    public static final int txt169 = 0x1d0907c7;

    public static final int txt17 = 0x1d0907c8;

    public static final int txt170 = 0x1d0907c9;

    public static final int txt171 = 0x1d0907ca;

    public static final int txt172 = 0x1d0907cb;

    public static final int txt173 = 0x1d0907cc;

    public static final int txt174 = 0x1d0907cd;

    public static final int txt175 = 0x1d0907ce;

    public static final int txt176 = 0x1d0907cf;

    public static final int txt177 = 0x1d0907d0;

    public static final int txt178 = 0x1d0907d1;

    public static final int txt179 = 0x1d0907d2;

    public static final int txt18 = 0x1d0907d3;

    public static final int txt180 = 0x1d0907d4;

    public static final int txt181 = 0x1d0907d5;

    public static final int txt182 = 0x1d0907d6;

    public static final int txt183 = 0x1d0907d7;

    public static final int txt184 = 0x1d0907d8;

    public static final int txt185 = 0x1d0907d9;

    public static final int txt186 = 0x1d0907da;

    public static final int txt187 = 0x1d0907db;

    public static final int txt188 = 0x1d0907dc;

    public static final int txt189 = 0x1d0907dd;

    public static final int txt19 = 0x1d0907de;

    public static final int txt190 = 0x1d0907df;

    public static final int txt191 = 0x1d0907e0;

    public static final int txt192 = 0x1d0907e1;

    public static final int txt193 = 0x1d0907e2;

    public static final int txt194 = 0x1d0907e3;

    public static final int txt195 = 0x1d0907e4;

    public static final int txt196 = 0x1d0907e5;

    public static final int txt197 = 0x1d0907e6;

    public static final int txt198 = 0x1d0907e7;

    public static final int txt199 = 0x1d0907e8;

    public static final int txt20 = 0x1d0907e9;

    public static final int txt200 = 0x1d0907ea;

    public static final int txt201 = 0x1d0907eb;

    public static final int txt202 = 0x1d0907ec;

    public static final int txt203 = 0x1d0907ed;

    public static final int txt204 = 0x1d0907ee;

    public static final int txt205 = 0x1d0907ef;

    public static final int txt206 = 0x1d0907f0;

    public static final int txt207 = 0x1d0907f1;

    public static final int txt208 = 0x1d0907f2;

    public static final int txt209 = 0x1d0907f3;

    public static final int txt21 = 0x1d0907f4;

    public static final int txt210 = 0x1d0907f5;

    public static final int txt211 = 0x1d0907f6;

    public static final int txt212 = 0x1d0907f7;

    public static final int txt213 = 0x1d0907f8;

    public static final int txt214 = 0x1d0907f9;

    public static final int txt215 = 0x1d0907fa;

    public static final int txt216 = 0x1d0907fb;

    public static final int txt217 = 0x1d0907fc;

    public static final int txt218 = 0x1d0907fd;

    public static final int txt219 = 0x1d0907fe;

    public static final int txt22 = 0x1d0907ff;

    public static final int txt220 = 0x1d090800;

    public static final int txt221 = 0x1d090801;

    public static final int txt222 = 0x1d090802;

    public static final int txt223 = 0x1d090803;

    public static final int txt224 = 0x1d090804;

    public static final int txt225 = 0x1d090805;

    public static final int txt226 = 0x1d090806;

    public static final int txt227 = 0x1d090807;

    public static final int txt228 = 0x1d090808;

    public static final int txt229 = 0x1d090809;

    public static final int txt23 = 0x1d09080a;

    public static final int txt230 = 0x1d09080b;

    public static final int txt231 = 0x1d09080c;

    public static final int txt232 = 0x1d09080d;

    public static final int txt233 = 0x1d09080e;

    public static final int txt234 = 0x1d09080f;

    public static final int txt235 = 0x1d090810;

    public static final int txt236 = 0x1d090811;

    public static final int txt237 = 0x1d090812;

    public static final int txt238 = 0x1d090813;

    public static final int txt239 = 0x1d090814;

    public static final int txt24 = 0x1d090815;

    public static final int txt240 = 0x1d090816;

    public static final int txt241 = 0x1d090817;

    public static final int txt242 = 0x1d090818;

    public static final int txt243 = 0x1d090819;

    public static final int txt244 = 0x1d09081a;

    public static final int txt245 = 0x1d09081b;

    public static final int txt246 = 0x1d09081c;

    public static final int txt247 = 0x1d09081d;

    public static final int txt248 = 0x1d09081e;

    public static final int txt249 = 0x1d09081f;

    public static final int txt25 = 0x1d090820;

    public static final int txt250 = 0x1d090821;

    public static final int txt26 = 0x1d090822;

    public static final int txt27 = 0x1d090823;

    public static final int txt28 = 0x1d090824;

    public static final int txt29 = 0x1d090825;

    public static final int txt30 = 0x1d090826;

    public static final int txt31 = 0x1d090827;

    public static final int txt32 = 0x1d090828;

    public static final int txt33 = 0x1d090829;

    public static final int txt34 = 0x1d09082a;

    public static final int txt35 = 0x1d09082b;

    public static final int txt36 = 0x1d09082c;

    public static final int txt37 = 0x1d09082d;

    public static final int txt38 = 0x1d09082e;

    public static final int txt39 = 0x1d09082f;

    public static final int txt40 = 0x1d090830;

    public static final int txt41 = 0x1d090831;

    public static final int txt42 = 0x1d090832;

    public static final int txt43 = 0x1d090833;

    public static final int txt44 = 0x1d090834;

    public static final int txt45 = 0x1d090835;

    public static final int txt46 = 0x1d090836;

    public static final int txt47 = 0x1d090837;

    public static final int txt48 = 0x1d090838;

    public static final int txt49 = 0x1d090839;

    public static final int txt5 = 0x1d09083a;

    public static final int txt50 = 0x1d09083b;

    public static final int txt51 = 0x1d09083c;

    public static final int txt52 = 0x1d09083d;

    public static final int txt53 = 0x1d09083e;

    public static final int txt54 = 0x1d09083f;

    public static final int txt55 = 0x1d090840;

    public static final int txt56 = 0x1d090841;

    public static final int txt57 = 0x1d090842;

    public static final int txt58 = 0x1d090843;

    public static final int txt59 = 0x1d090844;

    public static final int txt6 = 0x1d090845;

    public static final int txt60 = 0x1d090846;

    public static final int txt61 = 0x1d090847;

    public static final int txt62 = 0x1d090848;

    public static final int txt63 = 0x1d090849;

    public static final int txt64 = 0x1d09084a;

    public static final int txt65 = 0x1d09084b;

    public static final int txt66 = 0x1d09084c;

    public static final int txt67 = 0x1d09084d;

    public static final int txt68 = 0x1d09084e;

    public static final int txt69 = 0x1d09084f;

    public static final int txt7 = 0x1d090850;

    public static final int txt70 = 0x1d090851;

    public static final int txt71 = 0x1d090852;

    public static final int txt72 = 0x1d090853;

    public static final int txt73 = 0x1d090854;

    public static final int txt74 = 0x1d090855;

    public static final int txt75 = 0x1d090856;

    public static final int txt76 = 0x1d090857;

    public static final int txt77 = 0x1d090858;

    public static final int txt78 = 0x1d090859;

    public static final int txt79 = 0x1d09085a;

    public static final int txt8 = 0x1d09085b;

    public static final int txt80 = 0x1d09085c;

    public static final int txt81 = 0x1d09085d;

    public static final int txt82 = 0x1d09085e;

    public static final int txt83 = 0x1d09085f;

    public static final int txt84 = 0x1d090860;

    public static final int txt85 = 0x1d090861;

    public static final int txt86 = 0x1d090862;

    public static final int txt87 = 0x1d090863;

    public static final int txt88 = 0x1d090864;

    public static final int txt89 = 0x1d090865;

    public static final int txt9 = 0x1d090866;

    public static final int txt90 = 0x1d090867;

    public static final int txt91 = 0x1d090868;

    public static final int txt92 = 0x1d090869;

    public static final int txt93 = 0x1d09086a;

    public static final int txt94 = 0x1d09086b;

    public static final int txt95 = 0x1d09086c;

    public static final int txt96 = 0x1d09086d;

    public static final int txt97 = 0x1d09086e;

    public static final int txt98 = 0x1d09086f;

    public static final int txt99 = 0x1d090870;
  }

  public static final class drawable {

    public static final int bg_gradient = 0x1d020000;

    public static final int btn_back = 0x1d020001;

    public static final int btn_blue = 0x1d020002;

    public static final int corners_f0f2f5_round = 0x1d020003;

    public static final int default_user = 0x1d020004;

    public static final int ic_asian_game = 0x1d020006;

    public static final int ic_launcher = 0x1d020032;

    public static final int ic_right = 0x1d020007;

    public static final int ic_search = 0x1d020008;

    public static final int im_default_load_image = 0x1d020009;

    public static final int select_code_text = 0x1d02000a;

    public static final int select_login_text = 0x1d02000b;

    public static final int select_tab_text = 0x1d02004e;
  }

  public static final class id {

    public static final int btnCancel = 0x1d0a0037;

    public static final int btnSubmit = 0x1d0a0038;

    public static final int center = 0x1d0a0009;

    public static final int left = 0x1d0a000a;

    public static final int ll_picker = 0x1d0a0039;

    public static final int load_more_load_end_view = 0x1d0a005a;

    public static final int load_more_load_fail_view = 0x1d0a0058;

    public static final int load_more_loading_view = 0x1d0a0055;

    public static final int loading_progress = 0x1d0a0056;

    public static final int loading_text = 0x1d0a0057;

    public static final int right = 0x1d0a000b;

    public static final int rv_common = 0x1d0a0036;

    public static final int swipe_layout = 0x1d0a0035;

    public static final int tv_prompt = 0x1d0a0059;

    public static final int wv = 0x1d0a003a;

    public static final int wv_day = 0x1d0a003d;

    public static final int wv_month = 0x1d0a003c;

    public static final int wv_year = 0x1d0a003b;
  }

  public static final class layout {

    public static final int common_refreshview = 0x1d030000;

    public static final int dia_picker = 0x1d030001;

    public static final int dia_picker_time = 0x1d030002;

    public static final int quick_view_load_more = 0x1d030014;
  }

  public static final class string {

    public static final int app_name = 0x1d0800a6;

    public static final int load_end = 0x1d0800a7;

    public static final int load_failed = 0x1d0800a8;

    public static final int loading = 0x1d0800a9;
  }

  public static final class style {

    public static final int MyDialogStyleBottom = 0x1d0b0005;
  }

  public static final class styleable {

    public static final int WheelView_colorBlack = 0x00000006;

    public static final int WheelView_colorGray = 0x00000005;

    public static final int WheelView_colorLightGray = 0x00000007;

    public static final int WheelView_gravity = 0x00000000;

    public static final int WheelView_itemsVisible = 0x00000002;

    public static final int WheelView_lineSpacingMultiplier = 0x00000001;

    public static final int WheelView_scalecontent = 0x00000004;

    public static final int WheelView_velocityfling = 0x00000003;

    public static final int[] WheelView = {
      0x1d010000, 0x1d010001, 0x1d010002, 0x1d010003,
      0x1d010004, 0x1d010005, 0x1d010006, 0x1d010007
    };
  }
}
