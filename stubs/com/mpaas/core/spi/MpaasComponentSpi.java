// Stand-in for the mPaaS component SPI marker (framework, not rebuilt).
package com.mpaas.core.spi;

public interface MpaasComponentSpi {
}
