package com.zenrevo.libraries.xt.ar;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.zenrevo.libraries.xt.ar";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "develop";

  public static final boolean DATASET_MANUAL_CHOOSE = false;

  public static final String DATASET_URI_DAT_XT = "https://docs.example/library/Download.aspx?DocumentID=9AKK107992A0388&LanguageCode=en&DocumentPartId=&Action=Launch";

  public static final String DATASET_URI_DAT_EMAX2 = "https://docs.example/library/Download.aspx?DocumentID=9AKK107992A7751&LanguageCode=en&DocumentPartId=&Action=Launch";

  public static final String DATASET_URI_JSON_XT = "https://docs.example/library/Download.aspx?DocumentID=9AKK107992A0381&LanguageCode=en&DocumentPartId=&Action=Launch";

  public static final String DATASET_URI_JSON_EMAX2 = "https://docs.example/library/Download.aspx?DocumentID=9AKK107992A7753&LanguageCode=en&DocumentPartId=&Action=Launch";

  public static final String DATASET_URI_XML_XT = "https://docs.example/library/Download.aspx?DocumentID=9AKK107992A0387&LanguageCode=en&DocumentPartId=&Action=Launch";

  public static final String DATASET_URI_XML_EMAX2 = "https://docs.example/library/Download.aspx?DocumentID=9AKK107992A7752&LanguageCode=en&DocumentPartId=&Action=Launch";

  public static final long RECOGNITION_MESSAGE_TIMEOUT = 500L;
}
